/*
 * Codes for where a label sits relative to its mark's normal.
 */
package syvidor;

public final class LabelPlacement {
   
   
   public static final int OUTSIDE = 1;
   
   public static final int OVERLAPPING = 2;
   
   public static final int INSIDE = 3;
}

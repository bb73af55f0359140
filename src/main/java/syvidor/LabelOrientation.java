/*
 * Int codes for label orientation, numbered from 1 so callers subtract one to index
 * LabelAlignmentMap; copyValues builds a new array on every call.
 */
package syvidor;

public final class LabelOrientation {
   
   
   public static final int HORIZONTAL = 1;
   
   public static final int VERTICAL = 2;
   
   public static final int HORIZONTAL_OR_VERTICAL = 3;
   
   public static final int PARALLEL = 4;
   
   public static final int PERPENDICULAR = 5;
   
   public static int[] copyValues() { 
      return new int[] {
         HORIZONTAL,
         VERTICAL,
         HORIZONTAL_OR_VERTICAL,
         PARALLEL,
         PERPENDICULAR
      };
   }
}

/*
 * Supplies label text for curve parameter t; null or empty text means no label.
 */
package syvidor;

public interface LabelFormatter2 {
   
   public String format(double t);
}

/*
 * Returns the same stored text for every parameter; the plotters set text before each labelled
 * call, and the class serves both formatter interfaces.
 */
package syvidor;

public final class ConstantLabelFormatter implements LabelFormatter2, LabelFormatter {
   String text;
   public ConstantLabelFormatter() {
      this("");
   }
   
   private ConstantLabelFormatter(String text) {
      super();
      this.text = text;
   }
   
   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }
   
   @Override
   public final String toString() {
      return getClass().getName();
   }
   
   @Override
   public final String format(double number) {
      return this.text;
   }
}

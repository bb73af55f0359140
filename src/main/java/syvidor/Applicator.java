/*
 * Base for an operation applied to a document window; toString names the runtime class.
 */
package syvidor;

public abstract class Applicator {
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

   public String toString() {
      return this.getClass().getName();
   }

   public abstract void apply(DocumentWindow window);
}

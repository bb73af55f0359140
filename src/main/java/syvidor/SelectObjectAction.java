package syvidor;

// Description: SelectObjectAction asks the controller of the window's
// document to close it.

public class SelectObjectAction extends Applicator {
   @Override
   public final void apply(DocumentWindow window) {
      Simulation document = window.getDocument();
      StarDocument controller = AppContext.documents.getController(document);
      controller.confirmClose();
   }
}

/*
 * Calls save on the document model behind the given window.
 */
package syvidor;

public class CloseWindowAction2 extends Applicator {
    @Override
    public final void apply(DocumentWindow t) {
        StarDocument doc = t.getModel();
        doc.save();
    }
}

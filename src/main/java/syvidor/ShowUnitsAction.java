/*
 * Brings the document's window of kind 4 to the front, or, if the document has none, creates one,
 * names it from the "Units" label, centers it and registers it with the document so a later call
 * finds it.
 */
package syvidor;

import java.awt.Frame;

public class ShowUnitsAction extends Applicator {
    public final void apply(DocumentWindow w) {
        Simulation ws = w.getDocument();
        StarDocument doc = Application2.documents.findDocument(ws);
        Frame frame;
        if ((frame = doc.findFrame(4)) != null) {
            frame.toFront();
        } else {
            DocumentWindow u = new DocumentWindow(4, doc);
            u.setName(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Units", new Object[0]));
            AppUtils.centerWindow(u);
            doc.addFrame(u);
        }
    }
}

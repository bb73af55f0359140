/*
 * Saves the window's simulation through its document's saveAs.
 */
package syvidor;

import java.io.IOException;

public class SaveFileAction extends Applicator {
    @Override
    public final void apply(DocumentWindow t) {
        final Simulation sim = t.getDocument();
        final StarDocument doc = Application2.documents.findDocument(sim);
		try {
            doc.saveAs();
		} catch (IOException e) {
            // A write failure is reported against the simulation's file.
            AppUtils.showFileWriteError(sim.file);
        }
    }
}

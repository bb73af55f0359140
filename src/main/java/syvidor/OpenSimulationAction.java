/*
 * Prompts for a simulation file and either opens it as a new document or brings an existing one
 * forward.
 */
package syvidor;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
* Prompts for a simulation file and opens it.
*/
public class OpenSimulationAction extends Applicator {
    @Override
    public final void apply(DocumentWindow window) {
        JFrame frame = window;
        // A null window falls back to the active frame as the chooser's parent.
        if (frame == null) frame = Application2.documents.getActiveFrame();
        File file = AppUtils.chooseFileWithFilter(frame, AppUtils.getBundleText("Resources/Bundles/Label/Label", "Open", new Object[0]), 0, null, new ExtensionFilter(".ast"), AppUtils.getBundleText("Resources/Bundles/Label/Label", "Simulations", new Object[0] ));
        // A null result means the chooser was cancelled, so nothing happens.
        if (file == null) return;
        StarDocument document = Application2.documents.findDocument(file);
        // If the file is not already open, it is loaded; a read failure shows an error and
        // registers nothing.
        if (document == null) {
            try {
                document = new StarDocument(file);
                Application2.documents.addDocument(document);
            } catch (IOException e) {
                AppUtils.showFileReadError(file);
            }
        } else {
            // The frames of an already open document are raised from last to first, leaving the
            // first frame on top.
            for (int i = document.frames.size(); --i >= 0;) document.frames.get(i).toFront();
        }
    }
}

/*
 * Replaces the current selection with bodies parsed from the clipboard text. It records the
 * selection, posts an undo edit, and parses the text into the document found for this simulation.
 * If parsing succeeds, it removes the previously selected bodies. A parse failure undoes the
 * posted edit and reports the error, so the selection survives. An IOException is only printed.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 *  Pastes objects from the clipboard into the simulation, replacing the
 *  selected objects.
 *
 */

public class PasteAction extends MenuAction {

    /**
     *  Reads objects from the clipboard text and inserts them into the
     *  simulation, then removes the objects that were selected.
     */

    public final void perform(AppFrame f) {

        // Copy the selected items so that they can be removed after the
        // paste.

        List selectedItems = new ArrayList(f.countSelectedItems());

        // The selection is captured before parsing, so the removal acts on the bodies that were
        // selected when the action began.
        for (Iterator i = f.getSelectedItems(); i.hasNext();) {
            selectedItems.add((Body)i.next());
        }

        // Get a reader for the clipboard data.

        StringReader source = new StringReader(AppUtils.getClipboardText());

        try {

            // Post a new undo event log entry.

            f.postEdit(AppUtils.getBundleText(
                "Resources/Bundles/Control/Control", "Edit+Paste+UndoTip"));

            // Parse the clipboard text into the simulation's document.

            BufferedReader in = new BufferedReader(source);

            try {
                // The target document is looked up through AppContext.instance from the
                // simulation, not taken from the frame directly.
                new ClipboardParser().parse(in, AppContext.instance.findDocument(f.document.document));

                // Remove the selected objects.

                if (!selectedItems.isEmpty()) {
                    // With nothing selected the paste only adds bodies.
                    f.document.document.familyTree.remove(selectedItems);
                }
            }

            catch (LocalizedException e) {
                // Undo first rolls back the edit posted above and anything parsed before the
                // failure; the error is reported afterwards.
                f.undo();
                e.showMessage();
            }

            // Close the reader.

            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}

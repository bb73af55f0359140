/*
 * Parses clipboard text as a table of values into the document, then removes whatever was selected
 * before the paste, so the new objects take the place of the old selection.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An applicator that pastes data from the clipboard into the specified document. The
 * pasted objects are inserted into the document and replace the prior selection.
 */
public class Paste extends Applicator {

    public Paste() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        final FamilySet familySet = spawningWindow.getUnitSet();
        // The selection is copied into a list before parsing, so the removal afterwards targets
        // only the items chosen beforehand.
        final List selection = new ArrayList(spawningWindow.countSelectedItems());
        for (Iterator k = spawningWindow.iterator2(); k.hasNext();) {
            selection.add(k.next());
        }

        final StringReader reader = new StringReader(AppUtils.getClipboardText());
        try {

            {
                final DocumentWindow docWd = spawningWindow;
                docWd.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Paste+UndoTip", new Object[0]));
            }

            final BufferedReader in = new BufferedReader(reader);
            try {
                new TableReader().readValues(in, Application2.windowManager.createParserContext(spawningWindow.getDocument()));
                if (!selection.isEmpty()) {
                    familySet.removeFamilies(selection); /* Replace the prior selection */
                }
            } catch (final LocalizedException e) {
                spawningWindow.markChanged();
                e.showMessage();
            }

            in.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }
}

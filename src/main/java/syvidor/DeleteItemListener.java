/*
 * Removes the selected location from the panel's altitudeChoices list and its combo box, selects a
 * neighbouring entry, then saves the list.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteItemListener implements ActionListener {

    private LocationPanel editor;

    DeleteItemListener(LocationPanel locationPanel) {
        editor = locationPanel;
    }

    public final void actionPerformed(ActionEvent actionEvent) {

        int location = editor.bodyCombo.getSelectedIndex();
        Location item = editor.getSelectedBody();

        editor.altitudeChoices.remove(item);

        editor.bodyCombo.removeItem(item);
        // Clamping keeps the old index if it is still valid; deleting index 3 of 4 selects index
        // 2, and an emptied box gets -1.
        editor.bodyCombo.setSelectedIndex(Math.min(location, editor.bodyCombo.getItemCount() - 1));

        AppSettings.setLocationList(editor.altitudeChoices);

    }

}

/*
 * Creates a location with the bundle's default name, appends it to altitudeChoices and the combo
 * box, and selects it.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewItemListener implements ActionListener {

    private LocationPanel editor;

    NewItemListener(LocationPanel locationPanel) {
        editor = locationPanel;
    }

    public final void actionPerformed(ActionEvent actionEvent) {

        Location location = new Location(AppUtils.getBundleText("Resources/Bundles/Label/Label", "New"));
        editor.altitudeChoices.add(location);

        editor.bodyCombo.addItem(location);
        // The new item is not saved here; the list is written only by a later edit or deletion.
        editor.bodyCombo.setSelectedItem(location);

    }

}

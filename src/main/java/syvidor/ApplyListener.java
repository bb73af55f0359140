/*
 * Reacts to an action on the location panel by showing the selected location, then enables the
 * editing controls and this button only when that location belongs to the panel's altitudeChoices
 * list.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ApplyListener implements ActionListener {

    private LocationPanel editor;
    private JButton button;

    ApplyListener(LocationPanel locationPanel, JButton applyButton) {
        editor = locationPanel;
        button = applyButton;
    }

    public final void actionPerformed(ActionEvent event) {

        Location selected = editor.getSelectedBody();
        editor.showLocation(selected);

        boolean flag = editor.altitudeChoices.contains(selected);
        editor.enableControls(flag);

        button.setEnabled(flag);
        // Focus moves to the name field only when editing is enabled, so a disabled field never
        // takes focus.
        if (flag)
            editor.nameField.requestFocusInWindow();

    }

}

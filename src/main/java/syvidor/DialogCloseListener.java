/*
 * Closes a star information dialog when the user presses OK in the option pane that fills it. It
 * watches the pane's property changes and then hides and disposes the dialog.
 */
package syvidor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

final class DialogCloseListener implements PropertyChangeListener
{
    private JOptionPane pane;
    private StarInfoDialog dialog;

    DialogCloseListener(StarInfoDialog dlg, JOptionPane pane)
    {
        dialog = dlg;
        this.pane = pane;
    }

    public final void propertyChange(PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName();

        // The sentinel test comes before the cast because JOptionPane.UNINITIALIZED_VALUE is not
        // an Integer. Events from other sources or other properties are ignored, as are any while
        // the dialog is hidden.
        if (dialog.isVisible() &&
                event.getSource() == pane &&
                propertyName.equals("value") &&
                pane.getValue() != javax.swing.JOptionPane.UNINITIALIZED_VALUE &&
                ((Integer)pane.getValue()).intValue() == JOptionPane.OK_OPTION)
        {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}

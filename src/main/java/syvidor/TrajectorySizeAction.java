/*
 * Asks for a new trajectory length in a dialog prefilled with the model's current capacity, and
 * applies it to the model when the dialog is accepted and the value is in range.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sets the size of the trajectory buffer(s).
 */
final class TrajectorySizeAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ TrajectorySizeAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Sets the trajectory buffer size for all objects.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        Model tree = this.view.model.familyTree;
        int trajectorySize = tree.capacity;
        NumericField field = new NumericField("LargeSize", trajectorySize, 0, 5);
        String message = "Trajectory Size";
        JPanel panel = new JPanel();
        panel.add(new JLabel(message));
        panel.add(field.textField);
        panel.add(new JLabel("steps"));
        OptionDialog dialog = new OptionDialog((AppFrame) AppUtils.getParentFrame(this.view), message, panel);
        dialog.setVisible(true);
        // Cancelling the dialog leaves the capacity unchanged.
        if (dialog.accepted)
        {
            trajectorySize = (int)field.getValue();
            // A value below 3 or above 1000 shows a warning naming the broken bound and returns
            // without touching the capacity; for example, 2 warns with 3.
            if (trajectorySize < 3)
            {
                AppUtils.showWarningDialog("?GTETValueError", null, Integer.valueOf(3));
                return;
            }
            else
            if (trajectorySize > 1000)
            {
                AppUtils.showWarningDialog("?LTETValueError", null, Integer.valueOf(1000));
                return;
            }
            // Only values from 3 to 1000 reach setCapacity, followed by a repaint.
            tree.setCapacity(trajectorySize);
            this.view.repaint();
        }
    }

}

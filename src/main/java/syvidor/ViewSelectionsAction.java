/*
 * Shows the document's sameSelections flag as two exclusive radio buttons in a dialog, and writes
 * the choice back only if the dialog is accepted.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * An action for viewing selections.
 */
public class ViewSelectionsAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        SimulationManager document = model.document;
        JRadioButton separate =
            new JRadioButton(
                AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label", 
                    "Selections1"));
        JRadioButton same =
            new JRadioButton(
                AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label", 
                    "Selections2"));

        // ButtonGroup makes the two buttons exclusive, and the flag check below then selects
        // exactly one of them.
        ButtonGroup group = new ButtonGroup();

        group.add(separate);
        group.add(same);

        if (document.selectionState.sameSelections)
            same.setSelected(true);
        else
            separate.setSelected(true);

        String label =
            AppUtils.getBundleText(
                "Resources/Bundles/Control/Control", "View+Selections+Text");

        label = AppUtils.getLabel(label);

        // Zero rows and one column stack the label and both buttons vertically with 5-pixel gaps.
        JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));

        panel.add(new JLabel(label + ":"));
        panel.add(separate);
        panel.add(same);

        OptionDialog dialog =
            new OptionDialog(
                model, 
                label, 
                panel, 
                "SyviDor-Help/Menus/View/Selections.html");

        dialog.setVisible(true);

        // Cancelling leaves the flag as it was; accepting stores same.isSelected(), which is false
        // exactly when separate is chosen.
        if (dialog.accepted)
            document.setSameSelections(same.isSelected());
    }
}

/*
 * Shows a dialog for renaming the window, starting from the current name fully selected, and
 * applies the new text only when the dialog is accepted and the name actually changed.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * An action for window renaming.
 */
public class RenameWindowAction extends MenuAction
{
    /**
     * Executes the action.
     *
     * @param model the application context.
     */
    @Override
    public final void perform(AppFrame model)
    {
        String oldText = model.getName();
        String label = AppUtils.getBundleText(
            "Resources/Bundles/Control/Control", "Window+Rename+Text");

        // The dialog title is the menu text without trailing periods, so a text ending in "..."
        // loses them.
        label = AppUtils.trimTrailing(label, '.');

        String helpPath = "SyviDor-Help/Menus/Window/Rename.html";
        String message = AppUtils.getBundleText(
            "Resources/Bundles/Message/Message", "RenameWindow");

        JTextField field = new JTextField(oldText, 20);

        field.selectAll();

        Box panel = Box.createVerticalBox();

        panel.add(new JLabel(message + ":"));
        panel.add(AppUtils.rigidArea(10, 10));
        panel.add(field);

        OptionDialog paramEntry =
            new OptionDialog(model, label, panel, helpPath);

        // accepted is read right after setVisible, which depends on the dialog blocking until it
        // closes.
        paramEntry.setVisible(true);

        String newText =
            (paramEntry.accepted) ? (field.getText()) : null;

        if (newText == null)
            return;

        if (oldText.equals(newText))
            return;

        model.setName(newText);
    }
}

/*
 * A file chooser that, in save dialogs, asks the user to confirm before replacing a file that
 * already exists.
 */
package syvidor;

import javax.swing.JFileChooser;

public final class AppFileChooser extends JFileChooser
{
    public final void approveSelection()
    {
        // Ask before overwriting an existing file when saving
        if (getDialogType() == SAVE_DIALOG &&
                getSelectedFile().exists() &&
                !AppUtils.confirmDialog("?ReplaceFile", this, getSelectedFile().getName()))
            return;
        super.approveSelection();
    }

}

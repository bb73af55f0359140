/*
 * A Swing action that closes a given dialog in the way named by a JDialog close-operation
 * constant: ignore, hide, hide and dispose, or exit the program.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public final class CloseAction extends AbstractAction
{
    private int mode;
    private JDialog dialog;


    public CloseAction(int mode, JDialog dialog)
    {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }


    public final void actionPerformed(ActionEvent evt)
    {
        switch (mode) {
            case JDialog.DO_NOTHING_ON_CLOSE: {
                return;
            }
            case JDialog.HIDE_ON_CLOSE: {
                dialog.setVisible(false);
                return;
            }
            case JDialog.DISPOSE_ON_CLOSE: {
                dialog.setVisible(false);
                dialog.dispose();
                return;
            }
            case JDialog.EXIT_ON_CLOSE: {
                // Ends the JVM with status 0; a mode that matches no case falls out of the switch
                // and does nothing.
                System.exit(0);
            }
        }
    }

}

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
            case 0: {
                return;
            }
            case 1: {
                dialog.setVisible(false);
                return;
            }
            case 2: {
                dialog.setVisible(false);
                dialog.dispose();
                return;
            }
            case 3: {
                System.exit(0);
            }
        }
    }

}

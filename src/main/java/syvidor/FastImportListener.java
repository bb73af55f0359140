package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the removal or addition of a fast-import option.
 */
final class FastImportListener implements ActionListener
{
    private DataPanel panel;

    FastImportListener(DataPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Called to change the fast-import option.
     */
    @Override
    public final void actionPerformed(ActionEvent g)
    {
        // Animation is only available while fast import is off.
        panel.animateBox.setEnabled(!panel.fastImportBox.isSelected());
    }
}

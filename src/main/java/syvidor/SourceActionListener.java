package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the selection of a source.
 */
final class SourceActionListener implements ActionListener
{
    private SourcePanel panel;

    SourceActionListener(SourcePanel dPanel)
    {
        this.panel = dPanel;
    }

    /**
     * Called to select a source.
     */
    @Override
    public final void actionPerformed(ActionEvent blargh)
    {
        // The command is the button index set by SourcePanel; it is saved to settings right away.
        int nourishmentVar = Integer.parseInt(blargh.getActionCommand());
        panel.selectedSource = nourishmentVar;
        AppSettings.setSmallBodyIndex(panel.selectedSource);
    }
}

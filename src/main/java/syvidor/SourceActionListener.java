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
    public final void actionPerformed(ActionEvent event)
    {
        // The command is the button index set by SourcePanel; it is saved to settings right away.
        panel.selectedSource = Integer.parseInt(event.getActionCommand());
        AppSettings.setSmallBodyIndex(panel.selectedSource);
    }
}

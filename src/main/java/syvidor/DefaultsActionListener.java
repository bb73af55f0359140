/*
 * Restores the general preferences panel to its default values by calling its loadValues each time
 * the bound button fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Reset button for the general prefs panel. 
 *
 */
final class DefaultsActionListener implements ActionListener
{
    private GeneralPrefsPanel panel;

    DefaultsActionListener(GeneralPrefsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.loadValues();
    }
}

/*
 * Restores each registered tool button to its default. For every id in the panel's button map, it
 * reads "<id>+ToolType" from the control bundle, parses the text into a ToolbarPlacement and
 * selects the button according to shownByDefault. Nothing is saved here; ToolsPanel.saveSettings
 * does that.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.AbstractButton;

final class ResetToolsListener implements ActionListener {
    private ToolsPanel tools;

    ResetToolsListener(ToolsPanel tools) {
        this.tools = tools;
    }

    public final void actionPerformed(ActionEvent e) {
        Iterator i = tools.buttons.keySet().iterator();
        while (i.hasNext()) {
            String id = (String)i.next();
            AbstractButton b = (AbstractButton)tools.buttons.get(id);
            String s = AppUtils.getBundleText("Resources/Bundles/Control/Control", id + "+ToolType", new Object[0]);
            b.setSelected(ToolbarPlacement.parse(s).shownByDefault);
        }
    }
}

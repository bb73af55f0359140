/*
 * Builds a settings panel of toggle buttons, one per tool, where each toggle says whether that
 * tool is shown. Each top-level MenuGroup of a RootMenuGroup gets a row with a label and a toolbar
 * that is built recursively from the group's items. Every button is stored in buttons under its
 * tool id. saveSettings writes the button states to AppSettings, and the reset button restores the
 * bundle defaults through ResetToolsListener.
 */
package syvidor;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public final class ToolsPanel extends JPanel {
    /**
     * Maps tool id strings to their toggle buttons; it is filled while the toolbars are built.
     */
    Map buttons;
    private JButton resetButton;

    public ToolsPanel() {
        buttons = new HashMap();
        JLabel instructions = new JLabel(AppUtils.getBundleText("Resources/Bundles/Message/Message", "SelectTools", new Object[0]));
        resetButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Default", new Object[0]));
        resetButton.addActionListener(new ResetToolsListener(this));
        JPanel top;
        (top = new JPanel(new BorderLayout())).add(instructions, "Center");
        top.add(resetButton, "East");
        Box tools = Box.createVerticalBox();
        List items = new RootMenuGroup().items;
        for (int i = 0; i < items.size(); i++) {
            BundledControl item;
            // Only groups get a row; other top-level items are skipped.
            if ((item = (BundledControl)items.get(i)) instanceof MenuGroup) {
                MenuGroup group = (MenuGroup)item;
                JPanel column;
                (column = new JPanel()).add(new JLabel(group.text + " " + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Tools", new Object[0]) + ": "));
                column.add(buildToolBar(group));
                tools.add(column);
            }
        }
        tools.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout());
        add(top, "North");
        add(tools, "Center");
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    public final void saveSettings() {
        Iterator i = buttons.keySet().iterator();
        while (i.hasNext()) {
            String id = (String)i.next();
            AppSettings.setShowTool(id, ((AbstractButton)buttons.get(id)).isSelected());
        }
    }

    /**
     * Returns a non-floating toolbar named after the group; it can be empty when no item
     * qualifies, and the recursive call below drops empty results.
     */
    private JToolBar buildToolBar(MenuGroup group) {
        ToolbarPlacement info = null;
        JToolBar subtoolbar;
        (subtoolbar = new JToolBar(group.text)).setFloatable(false);
        boolean separatorRequired = false;
        List items = group.items;
        int i = 0;
        while (i < items.size()) {
            BundledControl item;
            // A null item marks a break; it only requests a separator, and only after something
            // has been added, so no toolbar starts with one.
            if ((item = (BundledControl)items.get(i)) == null) {
                if (subtoolbar.getComponentCount() > 0) {
                    separatorRequired = true;
                }
            } else if (item instanceof ActionItem) {
                BundledControl cmd = (ActionItem)item;
                String toolID = cmd.key;
                // Only actions whose placement location is 0 become buttons. A pending separator
                // is added just before the next button, so a trailing break adds nothing: [A,
                // null, B] gives A | B, while [A, null] gives just A.
                if ((info = cmd.toolType) != null && info.location == 0) {
                    if (separatorRequired) {
                        subtoolbar.addSeparator();
                        separatorRequired = false;
                    }
                    Icon icon = IconCache.getIcon(toolID);
                    AbstractButton button;
                    (button = new JToggleButton(icon)).putClientProperty("JButton.buttonType", "toolbar");
                    button.setMargin(MenuGroup.NO_MARGIN);
                    button.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Control/Control", toolID + "+ToolTipText", new Object[0]));
                    // The initial state comes from the saved setting for this tool.
                    button.setSelected(AppSettings.getShowTool(toolID));
                    subtoolbar.add(button);
                    buttons.put(toolID, button);
                }
            } else {
                JToolBar toolbar;
                // A nested group's toolbar is added only if it is non-empty, and a separator is
                // then requested so the next button is set apart from it.
                if (item instanceof MenuGroup && (toolbar = buildToolBar((MenuGroup)item)).getComponentCount() > 0) {
                    if (separatorRequired) {
                        subtoolbar.addSeparator();
                    }
                    subtoolbar.add(toolbar);
                    separatorRequired = true;
                }
            }
            i++;
        }
        return subtoolbar;
    }
}

/*
 * A borderless toggle button whose icon is the tree's collapsed or expanded icon and whose text
 * switches between two labels; a LabeledToggleListener calls updateText on each item change so the
 * text tracks the selected state.
 */
package syvidor;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public final class LabeledToggleButton extends JToggleButton {
    private String label1, label2;

    public LabeledToggleButton() {
        this("", "");
    }

    /**
     * label1 is shown while the button is deselected and label2 while it is selected; the
     * no-argument constructor passes two empty labels.
     */
    public LabeledToggleButton(String label1, String label2) {
        this.label1 = label1;
        this.label2 = label2;
        // Look-and-feel lookups on Mac OS; their results are not used
        if (System.getProperty("mrj.version") != null) {
            UIManager.getSystemLookAndFeelClassName();
            UIManager.getLookAndFeel().getClass().getName();
        }
        setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));
        // Sets the first text before the listener is added, since the listener only reacts to
        // later changes.
        updateText();
        addItemListener(new LabeledToggleListener(this));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 2));
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRequestFocusEnabled(false);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    public final boolean isOn() {
        return isSelected();
    }

    public final void setOn(boolean on) {
        setSelected(on);
    }

    /**
     * Called from the item listener on every selection change.
     */
    final void updateText() {
        setText(isSelected() ? label2 : label1);
    }
}

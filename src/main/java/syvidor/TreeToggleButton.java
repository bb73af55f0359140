package syvidor;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * <code>TreeToggleButton</code> reproduces the "disclosure collapse/expand control"
 * used on tree nodes.
 * It uses the Tree.*Icon icons from the currently installed look and feel.
 */
public final class TreeToggleButton extends JToggleButton {

/** Constructs a <code>TreeToggleButton</code> with no text and no label.
*/

    public TreeToggleButton () {
        this ("", "");
    }
    
/** Constructs a <code>TreeToggleButton</code> with the specified unselected and selected labels.
*/

    public TreeToggleButton (String unselected, String selected) {
        unselectedText = unselected;
        selectedText = selected;
        
        if (System.getProperty("mrj.version") != null) {
            UIManager.getSystemLookAndFeelClassName();
            UIManager.getLookAndFeel().getClass().getName();
        }
        
        setIcon(UIManager.getIcon("Tree.collapsedIcon"));
        setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));
        
        updateText ();
        addItemListener (new ToggleItemListener (this));
        
        setBorder(BorderFactory.createEmptyBorder(0,0,2,2));
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRequestFocusEnabled(false);
    }

/** Finalizes this <code>TreeToggleButton</code>. */

    protected final void finalize() throws Throwable {
        super.finalize ();
    }
    
/** Returns a string of characters that identify this <code>TreeToggleButton</code>
 * for use during Java debugging.
*/

    public final String toString () {
        return (this.getClass().getName());
    }

/** Updates the text labels when the button is toggled. */

    final void updateText () {
        setText (isSelected() ? selectedText : unselectedText);
    }
    
/** A buffer for storing the label text displayed when the button is <em>not</em> selected. */

    private String unselectedText;

/** A buffer for storing the label text displayed when the button <em>is</em> selected. */

    private String selectedText;

}

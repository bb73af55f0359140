package syvidor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel with a disclosure toggle at the top. The content is attached only while the toggle is
 * selected.
 */
public final class CollapsiblePanel extends JPanel {
	
	// toggle that expands or collapses the panel
	TreeToggleButton checkBox;
	// displayed while the toggle is selected
	Container content;
	
	public CollapsiblePanel() {
		// Both toggle texts are empty.
		this("", "");
	}
	
	public CollapsiblePanel(String text) {
		// The same text is used collapsed and expanded.
		this(text, text);
	}
	
	private CollapsiblePanel(String collapsedText, String expandedText) {
		
		checkBox = new TreeToggleButton(collapsedText, expandedText);
		// The content starts detached, and callers fill it. CollapseListener adds it or removes
		// it.
		content = new JPanel();
		
		/* update panel state when checkbox detects user action */
		
		checkBox.addItemListener(new CollapseListener(this));
		
		/* initialize panel layout and components */
		
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(checkBox, BorderLayout.WEST);
		add(top, BorderLayout.NORTH);
	}
	
	// -------------------- <CollapsiblePanel> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected final void finalize()
	throws Throwable {
		super.finalize();
	}
	
	final void packWindow() {
		
		/* resize enclosing window if applicable to fit content */
		
		Window win;
		// Does nothing when the panel is not inside a window.
		if ((win = SwingUtilities.windowForComponent(this)) != null) {
			win.pack();
		}
	}
	
}

package syvidor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 Tool bar that can move the buttons which do not fit into an overflow popup
 menu.
 */

public class OverflowToolBar extends JToolBar {
	
	/**
	 * When true, components that do not fit move to the overflow list, and every resize
	 * redistributes them.
	 */
	boolean collapsed = false;
	/**
	 * Not an AbstractButton or separator, so lastButtonIndex never selects it.
	 */
	OverflowButton overflowButton;
	/**
	 * Holds overflowed items from right to left: the rightmost item is first.
	 */
	ArrayList overflowItems;
	
	public OverflowToolBar() {
		this((byte) 0);
	}
	
	private OverflowToolBar(byte unused) {
		
		super(null, JToolBar.HORIZONTAL);
		
		/* instantiate objects and event listeners */
		
		overflowButton = new OverflowButton(this, (byte) 0);
		overflowItems = new ArrayList();
		// Resizing drives the redistribution while the bar is collapsed.
		addComponentListener(new ToolBarResizeListener(this));
	}
	
	// -------------------- <OverflowToolBar> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * @see Object#toString
	 */
	@Override
	public String toString() {
		return getClass().getName();
	}
	
	// -------------------- <Property Control> --------------------
	
	/**
	 * Sets whether the tool bar should collapse the rightmost components based
	 * on available space.
	 */
	public final void setCollapsed(boolean isCollapsed) {
		// Nothing happens when the state is unchanged, so a repeated call does not collapse twice.
		if (this.collapsed != isCollapsed) {
			if ((this.collapsed = isCollapsed)) {
				collapseItems();
			}
			else {
				restoreItems();
			}
		}
	}
	
	// -------------------- <Private Methods> --------------------
	
	/**
	 * Restores all of the overflowed (rightmost) buttons to the tool bar.
	 */
	final void restoreItems() {
		
		// Takes items from the end of the overflow list, leftmost first, and puts each after the
		// last button. This restores the original order: with overflow [D, C] after A B, C goes
		// back before D.
		Component item;
		
		/* remove overflow button */
		
		remove(overflowButton);
		
		/* move items to toolbar from buffer */
		
		while (overflowItems.size() > 0) {
			
			/* remove component from overflow buffer */
			
			item = (Component) overflowItems.remove(overflowItems.size() - 1);
			
			/* do not display text on tool bar buttons */
			
			if (item instanceof AbstractButton) {
				((AbstractButton) item).setText(null);
			}
			
			/* insert component after the last button or separator */
			
			add(item, lastButtonIndex() + 1);
		}
	}
	
	/**
	 * Moves the rightmost components into the overflow list while they do not
	 * fit within the available space.
	 */
	final void collapseItems() {
		
		/* return if component hasn't been realized */
		
		if (getWidth() == 0 && getHeight() == 0) return;
		
		/* overflow items unless all fit in available space */
		
		if (!fitsWithoutOverflow()) {
			
			// Does nothing before the bar has a size. The overflow button is added only when
			// something does not fit.
			Component item;
			int itemIndex;
			
			/* add overflow button */
			
			add(overflowButton);
			
			// The loop stops at index 0, so the first button or separator always stays on the bar.
			while (!fitsWithoutOverflow() && (itemIndex = lastButtonIndex()) > 0) {
				
				/* extract next item and show its name as text if a button */
				
				item = getComponent(itemIndex);
				if (item instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) item;
					// While overflowed, a button shows its component name as text. restoreItems
					// clears the text again.
					button.setText(button.getName());
				}
				
				/* add button to overflow list and recheck */
				
				overflowItems.add(item);
				// Removing an item shrinks the minimum size, so the next check may now pass.
				remove(itemIndex);
			}
		}
	}
	
	/**
	 * Used to check if the components in a toolbar fit without requiring overflow.
	 *
	 * @return true if all of the components in this toolbar will fit without
	 * collapsing those to the right into an overflow menu.
	 */
	private boolean fitsWithoutOverflow() {
		
		/* consider all of the toolbar components */
		
		validate();
		// validate comes first, so the minimum size reflects the current components.
		if (getOrientation() == JToolBar.HORIZONTAL) {
			if (this.getWidth() >= this.getMinimumSize().width) return true;
		}
		else {
			assert getOrientation() == JToolBar.VERTICAL : getOrientation();
			if (this.getHeight() >= this.getMinimumSize().height) return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the index of the last button or separator in the toolbar.
	 *
	 * @return Index of the last button or separator; otherwise, -1.
	 */
	private int lastButtonIndex() {
		
		/* start at last array element and iterate backwards */
		
		Component component;
		// The search runs backwards from the last component, skipping everything that is neither a
		// button nor a separator.
		int componentCount = getComponentCount();
		
		while (--componentCount >= 0) {
			
			/* return index of last button/separator in toolbar */
			
			if ((component = getComponent(componentCount)) instanceof AbstractButton
			|| component instanceof JToolBar.Separator) {
				return componentCount;
			}
		}
		
		// Returns -1 when the bar has no button or separator.
		return -1;
	}
	
}

/*
 * Label acting as the overflow tool bar's button: each mouse press flips popupVisible and, when
 * opening, fills a popup from the tool bar's overflowItems and shows it at the button's right
 * edge. The popup is made on first opening as an OverflowPopupMenu, whose setVisible shows it only
 * while the owner window is active and popupVisible is set, and then refreshes the icon. Listeners
 * added to the owner window at that moment hide, reshow or reposition the popup as the window
 * changes.
 */
package syvidor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

final class OverflowButton extends JLabel implements MouseListener {
	
	JPopupMenu popup;
	/**
	 * Desired state, read by the popup and the window listeners; the popup can still be hidden
	 * while this is true, for example when the window is inactive.
	 */
	boolean popupVisible = false;
	private OverflowToolBar toolBar;
	
	private OverflowButton(OverflowToolBar toolBar) {
		
		this.toolBar = toolBar;
		updateIcon();
		addMouseListener(this);
	}
	
	OverflowButton(OverflowToolBar toolBar, byte unused) {
		this(toolBar);
	}
	
	// -------------------- <OverflowButton> --------------------
	
	
	/**
	 * @see JLabel#finalize
	 */
	@Override
	protected final void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * @see JLabel#toString
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}
	
	// -------------------- <MouseListener> --------------------
	
	
	/**
	 * @see MouseListener#mouseClicked
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {
		return;
	}
	
	/**
	 * @see MouseListener#mousePressed
	 */
	@Override
	public final void mousePressed(MouseEvent event) {
		setPopupVisible(!popupVisible);
	}
	
	/**
	 * @see MouseListener#mouseReleased
	 */
	@Override
	public final void mouseReleased(MouseEvent event) {
		return;
	}
	
	/**
	 * @see MouseListener#mouseEntered
	 */
	@Override
	public final void mouseEntered(MouseEvent event) {
		return;
	}
	
	/**
	 * @see MouseListener#mouseExited
	 */
	@Override
	public final void mouseExited(MouseEvent event) {
		return;
	}
	
	// -------------------- <Popup Control> --------------------
	
	public final void setPopupVisible(boolean flag) {
		
		// Must be set before show or hide, because OverflowPopupMenu.setVisible reads this flag to
		// decide whether to actually show.
		this.popupVisible = flag;
		
		if (flag) {
			
			/* instantiate popup object for first time around */
			
			if (popup == null) {
				OverflowPopupMenu menu = new OverflowPopupMenu(this);
				menu.setLightWeightPopupEnabled(true);
				
				/* follow activation and movement of the owner window */
				
				Window window = SwingUtilities.windowForComponent(this);
				// Registered only once, when the popup is first built, so repeated openings add no
				// further listeners.
				window.addWindowListener(new OverflowWindowListener(this));
				window.addComponentListener(new OverflowComponentListener(this));
				popup = menu;
			}
			else {
				popup.removeAll();
			}
			
			/* populate popup menu */
			
			Component component;
			
			// Runs backwards because collapseItems appended the rightmost item first; a separator
			// is skipped while the popup is still empty, so none leads the menu.
			for (int i = toolBar.overflowItems.size(); --i >= 0; ) {
				component = (Component) toolBar.overflowItems.get(i);
				if (component instanceof AbstractButton) {
					popup.add(component);
				}
				else if (component instanceof JToolBar.Separator) {
					if (popup.getComponentCount() > 0) {
						popup.addSeparator();
					}
				}
			} // for loop
			
			/* make popup visible */
			
			if (toolBar.isAncestorOf(this)) popup.show(this, getWidth(), 0);
		}
		else
			popup.setVisible(flag);
	}
	
	/**
	 * Sets the icon according to the platform and the popup state.
	 */
	final void updateIcon() {
		
		/* obtain platform and button state */
		
		String platform = AppUtils.isSystemLookAndFeel()? "Mac" : "Generic";
		// "On" only when a popup exists and is showing.
		String state = (popup != null && popup.isVisible())? "On" : "Off";
		
		setIcon(AppUtils.loadImageIcon("Control-Bars/"
		+ platform + state + ".gif"));
	}
	
}

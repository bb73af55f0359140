/*
 * Builds a context popup for the frame holding the given component: Find, five Evolve controls and
 * two Help entries. Each call rebuilds the menu and rereads the frame and model, so enabled states
 * match the moment of opening.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class WindowMenuProvider extends PopupMouseListener {
	
	private Component component;
	AppFrame window;
	private JPopupMenu menu;
	
	public WindowMenuProvider(Component c) {
		component = c;
	}
	
	// -------------------- <WindowMenuProvider> --------------------
	
	@Override
	public JPopupMenu createPopupMenu() {
		
		// Must run before any addMenuItem call, which reads window; a parent frame that isn't an
		// AppFrame throws ClassCastException.
		window = (AppFrame) AppUtils.getParentFrame(component);
		menu = new JPopupMenu();
		
		/* Edit menu */
		
		addMenuItem("Edit+Find", FindAction.class, true);
		menu.addSeparator();
		
		/* Evolve menu */
		
		boolean frozen = window.getModel().frozen;
		// Stop is enabled exactly when the model is frozen, and the four run and step items
		// exactly when it is not.
		addMenuItem("Evolve+RunBackward", RunBackwardAction.class, !frozen);
		addMenuItem("Evolve+StepBackward", StepBackwardAction.class, !frozen);
		addMenuItem("Evolve+Stop", StopAction.class, frozen);
		addMenuItem("Evolve+StepForward", StepForwardAction.class, !frozen);
		addMenuItem("Evolve+RunForward", RunForwardAction.class, !frozen);
		menu.addSeparator();
		
		/* Help menu */
		
		JMenuItem item;
		String bundlePath = "Resources/Bundles/Control/Control";
		// Help is built directly so that it can use WindowHelpListener instead of an ActionItem.
		item = new JMenuItem(AppUtils.getBundleText(bundlePath, "Help+Help+Text"));
		
		/* set parameters according to appearance preferences */
		
		item.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Help+Help") : null);
		// Tips and icons follow the menu appearance settings; when they are off, null clears them.
		item.setToolTipText(AppSettings.getShowMenuTips() ? AppUtils.getBundleText(bundlePath, "Help+Help+ToolTip") : null);
		
		item.addActionListener(new WindowHelpListener(this));
		menu.add(item);
		addMenuItem("Help+NavigationGuide", ShowNavigationGuide.class, true);
		
		return menu;
	}
	
	private void addMenuItem(String command, Class commandClass, boolean enabled) {
		
		JMenuItem item = (new ActionItem(command, window, commandClass)).getMenuItem();
		item.setAccelerator(null);
		item.setEnabled(enabled);
		
		menu.add(item);
	}
	
}

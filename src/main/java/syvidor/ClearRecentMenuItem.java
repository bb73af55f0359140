/*
 * Builds the menu item that clears the recent-files list, taking its text, tooltip, icon and
 * mnemonic from the Control bundle.
 */
package syvidor;

import javax.swing.JMenuItem;

final class ClearRecentMenuItem extends JMenuItem {

@Override
protected final void finalize() throws Throwable {
	super.finalize();
}

public ClearRecentMenuItem() {
	setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Text"));
	// The icon and tooltip are set only when the menu settings enable them; otherwise null is set.
	setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("OpenRecent+ClearMenu") : null);
	setToolTipText(AppSettings.getShowMenuTips() ? AppUtils.getBundleText(
					"Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+ToolTip") : null);
	Mnemonic.parse(AppUtils.getBundleText(
			"Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Mnemonic")).applyTo(this);
	addActionListener(new ClearRecentListener());
}

}

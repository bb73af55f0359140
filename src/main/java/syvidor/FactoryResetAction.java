package syvidor;

import java.awt.event.ActionEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * Resets settings by deleting the SyviDor preference nodes and then exiting, so nothing running
 * can write old settings back.
 */
final class FactoryResetAction extends AbstractAction {
	
	/**
	 * @see AbstractAction#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		
		if (!AppUtils.confirmDialog("FactorySettings", null)) {
			return;
		}
		
		ProductEdition edition;
		// This is checked between the two confirmations, so any edition other than SyviDor 3 is
		// refused after the first prompt and before the second.
		if ((edition = AppContext.instance.getEdition()) == null || !edition.isSyviDor3()) {
			AppUtils.showWarningDialog("CommandFailure", null);
			return;
		}
		
		if (!AppUtils.confirmDialog("AreYouSure", null)) {
			return;
		}
		
		try {
			// The system node is only removed when preferences are writable. The user node is
			// always attempted.
			if (AppUtils.isPreferencesWritable()) {
				removeSettingsNode(Preferences.systemRoot().node("SyviDor"));
			}
			
			removeSettingsNode(Preferences.userRoot().node("SyviDor"));
		}
		catch (BackingStoreException storeException) {
			AppUtils.showWarningDialog("DataAccessError", null);
		}
		
		// The application exits even after a storage error, once the warning has been shown.
		System.exit(0);
	}
	
	
	private static void removeSettingsNode(Preferences node)
	throws BackingStoreException {
		
		// An IllegalStateException here only means the node is already gone, so a repeated reset
		// still reaches the flush.
		try {
			node.removeNode();
		}
		catch (IllegalStateException stateException) {
			/* node has already been removed */
		}
		
		// Flushing writes the removal to the backing store before the exit that follows.
		node.flush();
	}
	
}

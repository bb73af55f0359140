package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Verifier that reports the result through onAccepted or onRejected. It also anchors its dialogs
 * to the last checked component.
 */
public abstract class ComponentInputVerifier extends InputVerifier {
	
	/**
	 * Stays null until shouldYieldFocus first runs, so dialogs shown before that have no
	 * component.
	 */
	private JComponent component;
	
	// -------------------- <ComponentInputVerifier> --------------------
	
	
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
	
	/**
	 * @see InputVerifier#shouldYieldFocus
	 */
	@Override
	public final boolean shouldYieldFocus(JComponent comp) {
		
		// The component is stored before verify, so the callbacks can show dialogs anchored to it.
		this.component = comp;
		
		// Returning false keeps focus in the component.
		if (verify(comp)) {
			onAccepted(comp);
			return true;
		}
		else {
			onRejected(comp);
			return false;
		}
	}
	
	public abstract void onAccepted(JComponent comp);
	public abstract void onRejected(JComponent comp);
	
	/**
	 * Displays an error alert with message obtained from resource bundle.<p>
	 *
	 * @param dataKey Key of the element whose description goes into the message.
	 * @param errKey Key for accessing localized message.
	 */
	public final void showLocalizedError(String dataKey, String errKey) {
		// The "+50" element text of dataKey is passed as the message argument.
		showError(errKey, AppUtils.getBundleText("Resources/Bundles/Element/Element", dataKey + "+50"));
	}
	
	/**
	 * Displays an error alert with message obtained from resource bundle.<p>
	 *
	 * @param errKey Key for accessing localized message.
	 * @param args Array of parameters that go into the message.
	 */
	public final void showError(String errKey, Object... args) {
		// Shows a warning dialog anchored to the last verified component.
		AppUtils.showWarningDialog(errKey, component, args);
	}
	
	/**
	 * Displays an error alert with message obtained from resource bundle.<p>
	 *
	 * @param errKey Key for accessing localized message.
	 * @param args Array of parameters that go into the message.
	 */
	public final void showErrorDialog(String errKey, Object... args) {
		// Shows an error dialog anchored to the last verified component.
		AppUtils.showErrorDialog(errKey, component, args);
	}
	
}

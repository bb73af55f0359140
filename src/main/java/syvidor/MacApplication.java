/*
 * Registers the About and Preferences menu items with the macOS application object and attaches
 * the event listener. The static flag lets other code turn that listener's handling off.
 */
package syvidor;

import com.apple.eawt.Application;

public final class MacApplication {

	/**
	 * Each handler in MacApplicationListener checks this flag first and returns at once when it is
	 * false.
	 */
	static boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		MacApplication.enabled = enabled;
	}

	public static void install() {
		Application app = Application.getApplication();
		app.addAboutMenuItem();
		app.setEnabledAboutMenu(true);
		app.addPreferencesMenuItem();
		app.setEnabledPreferencesMenu(true);
		app.addApplicationListener(new MacApplicationListener());
	}

}

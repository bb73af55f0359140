package syvidor.gui;

import syvidor.AppUtils;
import syvidor.JvmVersionChecker;
import syvidor.LocaleSettings;
import syvidor.SplashWindow;

import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;

/**
 * Used to start the program. Checks the Java version, shows the splash screen
 * and then starts {@link SyviDorB}.
 */
public final class SyviDor {
    static {
        // Runs at class initialisation, before main, so the default locale is set before any
        // window or text is created.
        AppUtils.configureMacProperties();
        Locale.setDefault(LocaleSettings.getLocale());
    }

    /**
     * Prevents instantiation of this class.
     */
    private SyviDor() {
    }

    /**
     * Starts the SyviDor program.
     */
    public static void main(String[] args) {
        if (!JvmVersionChecker.checkJvmVersion()) {
            return;
        }

        Frame splash = null;
        URL splashImageUrl = ClassLoader
                .getSystemResource("Resources/Images/SplashScreen.png");
        // Without the image, startup goes on with no splash.
        if (splashImageUrl != null) {
            splash = SplashWindow.showSplash(Toolkit.getDefaultToolkit()
                    .createImage(splashImageUrl));
        }

        try {
            // Keeps the splash up for at least two seconds.
            Thread.sleep(2000);
            Class<?> deferredClass = SyviDorB.class;
            // Any failure here, including an exception thrown inside SyviDorB.main, is printed
            // and ends the process with status 10.
            deferredClass.getMethod("main", String[].class).invoke(null,
                    (Object) args);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.flush();
            System.exit(10);
        }

        // Reached only after SyviDorB.main returns.
        if (splash != null) {
            splash.dispose();
        }
    }
}

/*
 * Starts the GUI and opens documents. main sends standard output and error to two log files in the
 * application directory, logs the JVM version and stops if the version check fails. It then sets
 * the system look and feel, wraps the error stream and loads constellations from the classpath
 * into the shared catalog. Stars load on a low-priority background thread, and the rest of startup
 * is handed to MainRunnable on the Swing event thread. openFiles uses the AppContext singleton to
 * gate by edition and to open or focus each document named in the arguments.
 */
package syvidor.gui;

import syvidor.AppContext;
import syvidor.AppUtils;
import syvidor.HelpStrings;
import syvidor.ExitOnOomPrintStream;
import syvidor.JvmVersionChecker;
import syvidor.LocaleSettings;
import syvidor.MainRunnable;
import syvidor.Platform;
import syvidor.ProductEdition;
import syvidor.SimulationManager;
import syvidor.ConstellationCatalog;
import syvidor.StarLoaderThread;
import syvidor.Stopwatch;
import syvidor.TrialDialog;
import syvidor.Version;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main class for the SyviDor GUI. Redirects the output streams to log files,
 * loads the constellation data and starts the user interface.
 */
public final class SyviDorB {
    static {
        AppUtils.configureMacProperties();
        Locale.setDefault(LocaleSettings.getLocale());
    }

    /**
     * Prevents instantiation of this class.
     */
    private SyviDorB() {
    }

    /**
     * Starts the program.
     *
     * @param args
     * String array passed from the command line.
     */
    public static void main(String[] args) {

        try {
            File logPath = AppUtils.getAppDirectory();
            File logFile = new File(logPath, "SyviDor Log.txt");
            // FileOutputStream replaces any previous log on each run. Autoflush makes every
            // println flush through the buffer, so the log stays current if the process dies.
            System.setOut(new PrintStream(new java.io.BufferedOutputStream(
                    new java.io.FileOutputStream(logFile)), true));

            File errorLog = new File(logPath, "SyviDor Errors.txt");
            System.setErr(new PrintStream(new java.io.BufferedOutputStream(
                    new java.io.FileOutputStream(errorLog)), true));

        } catch (Exception e) {
            // If the error log cannot be opened, this trace goes to the original error stream, and
            // output may already point at the log file.
            e.printStackTrace();
        }

        System.out.println("ACTUAL_JVM = " + JvmVersionChecker.javaVersion
                + ", MINIMUM_JVM = 1.7.0");

        // Runs after the redirect, so the ACTUAL_JVM line above is in the log even when startup
        // stops here.
        if (!JvmVersionChecker.checkJvmVersion()) {
            return;
        }

        System.out.println("Runtime.getRuntime().freeMemory()="
                + Runtime.getRuntime().freeMemory());

        try {
            UIManager
                    .setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {
            System.out.println(e);
        }

        // Wraps whichever error stream is current: the log file, or the console if redirection
        // failed.
        System.setErr(new ExitOnOomPrintStream(System.err));

        if (Platform.MAC_OS) {
            System.setProperty("user.dir",
                    AppUtils.getAppDirectory().getPath());
        }

        // refuse to run when the JAR check fails
        if (!AppUtils.jarContains(HelpStrings.helpText)) {
            throw new OutOfMemoryError();
        }

        ConstellationCatalog catalog = ConstellationCatalog.instance;
        String starDirectory = "Resources/Stars/";
        if (!starDirectory.endsWith("/")) {
            throw new IllegalArgumentException();
        }
        new Stopwatch().start();
        String constFilename = starDirectory + "Constellations.dat";
        try {
            // A missing resource gives a null stream; BufferedInputStream then throws IOException
            // on the first read, which the catch below logs. Startup then continues without
            // constellations.
            DataInputStream dataStream = new DataInputStream(new BufferedInputStream(ClassLoader.getSystemResourceAsStream(constFilename)));
            catalog.readConstellations(dataStream);
            dataStream.close();
        } catch (IOException e) {
            System.out.println("cannot read: " + constFilename);
            e.printStackTrace();
        }

        Thread starLoaderThread = new StarLoaderThread("Star Loader");
        starLoaderThread.setPriority(Thread.MIN_PRIORITY);
        // Minimum priority lets star loading run alongside GUI startup without competing with it.
        starLoaderThread.start();

        // main returns right after scheduling the GUI. That return lets the launcher's main
        // dispose the splash window.
        SwingUtilities.invokeLater(new MainRunnable(args));
    }

    /**
     * Shows the main window if needed and opens the files named in the
     * arguments.
     */
    public static void openFiles(String[] args) {

        // --- Open the GUI, according to what edition we're in ---

        ProductEdition edition = AppContext.instance.getEdition();

        // A null edition is handled the same way as SyviDor 1.
        if (edition == null || edition.isSyviDor1()) {
            if (new Version("3.7.1", (byte) 0).label.length() > 0) {
                JOptionPane.showMessageDialog(
                        null,
                        "'Early Access' releases are only available to registered customers.",
                        "Software Unavailable",
                        JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            } else {
                // The trial dialog gets the remaining day count from the shared context.
                int trialDaysLeft = AppContext.instance.getTrialDaysLeft();
                TrialDialog window = new TrialDialog(trialDaysLeft);
                window.setVisible(true);
            }
        }

        // --- Open a file if specified (or a few files) ---

        int openDocuments = AppContext.instance.documents.size();
        for (int i = 0; i < args.length; ++i) {
            File file = new File(args[i]);
            // A file already open as a document is brought to the front and not read again.
            SimulationManager document = AppContext.instance.findDocumentByFile(file);

            if (document == null) {
                // Unreadable paths are skipped silently. A read failure is reported for that file
                // only, and the loop moves on to the next argument.
                if (AppUtils.canReadFile(file)) {
                    try {
                        document = new SimulationManager(file);
                        AppContext.instance.addDocument(document);
                    } catch (java.io.IOException e1) {
                        AppUtils.reportReadError(file, e1);
                    }
                }
            } else {
                document.bringFramesToFront();
            }
        }

        // Outside macOS, if nothing is open after the arguments are processed (for example, no
        // arguments), the startup document is opened.
        if (!Platform.MAC_OS) {
            if (AppContext.instance.documents.size() == 0) {
                AppContext.instance.openStartupDocument();
            }
        }
    }
}

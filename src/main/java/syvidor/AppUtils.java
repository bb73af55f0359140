/*
 * Collects the application's static helpers, plus a small instance that holds a thread and can
 * clear it. Message and error dialogs fetch their text through getBundleText, then wrapText breaks
 * it into lines of a given pixel width, via wrapLines and wrapParagraph, before JOptionPane shows
 * it. Both file choosers go through fileDialog, which hands the directory the dialog closed in to
 * a consumer, so each caller keeps its own last directory in preferences. Help pages and mail open
 * through openUrl and sendEmail, which start operating-system commands. Window placement, a staged
 * family-name search, unit-text cleanup, smooth scaling curves and image capture make up the rest.
 */
package syvidor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class AppUtils {
    /**
     * Set only by the one-argument constructor and cleared by clearThread. Both accessors
     * synchronize on the instance, so a reader on another thread sees a clear that has already
     * happened.
     */
    private Thread thread;

    /**
     * Gives back the key itself when the bundle or key is missing, or when either argument is
     * null. This keeps a missing resource visible in the interface as its key instead of failing
     * the caller.
     */
    public static String getBundleText(String path, String key,
                                            Object... args) {
        try {
            // The bundle is looked up on every call; ResourceBundle caches loaded bundles, so
            // repeated lookups stay cheap.
            ResourceBundle b = ResourceBundle.getBundle(path);
            String s = b.getString(key);
            // Text is passed through MessageFormat only when arguments are given. Text without
            // arguments therefore keeps single quotes and braces exactly as written, while text
            // with arguments follows MessageFormat quoting, where a lone apostrophe starts a
            // quoted section.
            if (args.length == 0) {
                return s;
            }
            return MessageFormat.format(s, args);
        } catch (NullPointerException e) {
            System.out.println(e);
            return key;
        } catch (MissingResourceException e) {
            System.out.println(e);
            return key;
        }
    }

    /**
     * Sleeps about 100 ms. An interrupt ends the sleep early and the method still returns
     * normally.
     */
    public static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Tests the end of the whole path with a case-sensitive match. For example "orbit" with ".sim"
     * gives "orbit.sim", while a path already ending in ".sim" returns the same File object.
     */
    public static File withSuffix(File f, String s) {
        String name = f.getPath();
        return name.endsWith(s) ? f : new File(name + s);
    }

    /**
     * Finds the class through the system class loader and passes its URL on to the one-argument
     * form, which cuts the class path off.
     */
    public static URL getAppRootUrl() {
        URL u = ClassLoader.getSystemResource("syvidor/gui/SyviDorB.class");
        if (u == null) {
            throw new RuntimeException("Null URL");
        }
        return getAppRootUrl(u);
    }

    /**
     * Returns the URL of the jar that holds the class whose "jar:" URL is given:
     * its path without "!/syvidor/gui/SyviDorB.class" (2 + 26 characters).
     */
    static URL getAppRootUrl(URL u) {
        // For a jar URL the path is everything after "jar:". For example
        // "jar:file:/x/app.jar!/syvidor/gui/SyviDorB.class" has the path
        // "file:/x/app.jar!/syvidor/gui/SyviDorB.class", and cutting 28 characters leaves
        // "file:/x/app.jar".
        String path = u.getPath();
        path = path.substring(0, path.length() - 2 - 26);
        try {
            return new URL(path);
        } catch (MalformedURLException e) {
            throw new RuntimeException("rethrown MalformedURLException");
        }
    }

    public static File getAppRootFile() {
        // The URL path of the jar, such as "/x/app.jar", is turned into local separators first and
        // only then decoded, so escapes such as %20 become real characters in the file name.
        String path = getAppRootUrl().getPath().replace('/', File.separatorChar);
        try {
            // decode the escaped characters of the URL path
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This is unreachable in practice, because every Java platform supports UTF-8.
            throw new RuntimeException("rethrown UnsupportedEncodingException");
        }
        return new File(path);
    }

    /**
     * Every failure, whether the URL lookup, decoding or opening the jar, reaches the caller as an
     * unchecked RuntimeException. The caller owns the open JarFile and must close it.
     */
    public static JarFile openAppJar() {
        File f = getAppRootFile();
        try {
            return new JarFile(f);
        } catch (IOException e) {
            throw new RuntimeException("rethrown IOException");
        }
    }

    /**
     * An IOException from the checksum comparison ends the whole process with status 1. Failures
     * while opening the jar arrive as RuntimeExceptions from openAppJar and are not caught here.
     */
    public static boolean jarContains(String checksum) {
        boolean b = false;
        try {
            b = JarChecksum.matches(openAppJar(), checksum);
        } catch (IOException e) {
            System.err.println(e);
            System.exit(1);
        }
        return b;
    }

    public static PairInteraction instantiateWithInt(Class class_, int n) {
        try {
            // Calls the public constructor that takes one int, boxing n for newInstance. A class
            // without such a constructor, or one whose constructor throws, leads to the
            // IllegalArgumentException below.
            return (PairInteraction) class_.getConstructor(Integer.TYPE)
                    .newInstance(n);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after one of the reflective failures above has printed its stack trace. The
        // exception message is the class's own toString.
        throw new IllegalArgumentException(class_.toString());
    }

    public static void configureMacProperties() {
        // Reads the brushed-metal choice from the user preference node "SyviDor", with false as
        // the default. The remaining properties are set to fixed values.
        Preferences p = Preferences.userRoot().node("SyviDor");
        boolean b = p.getBoolean("Use Brushed Metal", false);
        System.setProperty("apple.awt.brushMetalLook", Boolean.toString(b));
        System.setProperty("apple.awt.graphics.EnableLazyDrawing", "false");
        System.setProperty("apple.awt.graphics.UseQuartz", "false");
        System.setProperty("apple.awt.showGrowBox", "true");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "SyviDor");
    }

    /**
     * Leaves the thread field null, so getThread returns null until another constructor sets it.
     */
    public AppUtils() {
    }

    /**
     * Returns the stored help URL, or asks the user to locate the help file when that URL points
     * at a missing local file or cannot be formed. It returns null when the user cancels either
     * step.
     */
    public static URL getHelpUrl() {
        URL u = null;
        boolean b = false;
        try {
            u = UserPreferences.getHelpUrl();
            // Only file URLs are checked for existence; a help URL with any other protocol is
            // returned unchecked.
            if (u.getProtocol().equals("file")) {
                String path = u.getPath().replace('/', File.separatorChar);
                try {
                    // decode the escaped characters of the URL path
                    path = URLDecoder.decode(path, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    throw new RuntimeException("rethrown UnsupportedEncodingException");
                }
                File f = new File(path);
                if (!f.exists()) {
                    b = true;
                }
            }
        } catch (MalformedURLException e) {
            // A malformed stored URL is treated like a missing file: u stays null and the user is
            // asked to locate the help file.
            b = true;
        }
        if (b) {
            String msg = getBundleText("Resources/Bundles/Message/Message",
                    "MissingDocumentation");
            int n = JOptionPane.showConfirmDialog(null, wrapText(msg, 300),
                    null, JOptionPane.OK_CANCEL_OPTION);
            // The value 0 is OK_OPTION. Cancel or closing the dialog returns null without asking
            // further.
            if (n == 0) {
                FilenameFilter fnf = new HelpFileFilter();
                String title = getBundleText("Resources/Bundles/Label/Label",
                        "Locate");
                title = title + " 'SyviDor Help.html'";
                File f = AppUtils.chooseFileWithFilter(new Frame(),
                        title, FileDialog.LOAD, null, fnf, "SyviDor Help.html");
                if (f == null) {
                    return null;
                }
                try {
                    // The chosen file's URL is both stored in the preferences and returned. If
                    // building the URL fails, u keeps its earlier value.
                    UserPreferences.setHelpUrl(u = f.toURI().toURL());
                } catch (MalformedURLException e1) {
                }
            } else {
                return null;
            }
        }
        return u;
    }

    /**
     * Mac OS and Windows hand the URL to their own opener, and the Windows call waits for cmd.exe
     * to exit. Other systems try a fixed list of browsers and start the first one found.
     */
    public static void openUrl(URL url) throws IOException {
        if (Platform.MAC_OS) {
            String[] cmd = {"open", url.toString()};
            Runtime.getRuntime().exec(cmd);
            return;
        }
        if (Platform.WINDOWS) {
            String s = "cmd.exe";
            String[] cmd = {s, "/c", "start", url.toString()};
            Process p = Runtime.getRuntime().exec(cmd);
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e.getMessage());
            }
            return;
        }
        String[] browsers = {
                "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape"
        };
        for (int i = 0; i < browsers.length; i++) {
            String s = browsers[i];
            String[] cmd = {"which", s};
            // "which" exits with 0 only when the program is on the PATH. A nonzero status moves
            // the loop on to the next browser.
            Process p = Runtime.getRuntime().exec(cmd);
            try {
                if (p.waitFor() != 0) {
                    continue;
                }
            } catch (InterruptedException e) {
                throw new IOException(e.getMessage());
            }
            cmd = new String[]{s, url.toString()};
            Runtime.getRuntime().exec(cmd);
            // Only the first browser found is started, and the method does not wait for it. When
            // none of the listed browsers is found, the method returns without doing anything and
            // without an error.
            break;
        }
    }

    public static String urlEncode(String s) {
        StringBuilder sb = new StringBuilder(s);
        try {
            // URLEncoder produces form encoding, so spaces come out as "+", while a literal "+" in
            // the input becomes "%2B" and is left alone by the loop below.
            sb = new StringBuilder(URLEncoder.encode(sb.toString(), "UTF-8"));
            int i;
            // Each pass searches again from the start. The loop ends because neither replacement
            // contains a "+". For example "a b" encodes to "a+b" and becomes "a%20b" on Mac OS and
            // "a b" elsewhere.
            while ((i = sb.toString().indexOf("+")) >= 0) {
                // for the Mac, replace "+" with "%20"; otherwise with " "
                if (Platform.MAC_OS) {
                    sb.replace(i, i + 1, "%20");
                } else {
                    sb.replace(i, i + 1, " ");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // encoding failed
            return s;
        }
        return sb.toString();
    }

    /**
     * Opens the user's mail program on a new message to the address, with the subject and body
     * filled in, through a mailto URL. Only Mac OS and Windows have a way to do this.
     */
    public static void sendEmail(String address, String subject, String body) throws IOException {
        // Subject and body go through urlEncode, while the address is inserted as it is.
        String url = "mailto:" + address + "?Subject=" + urlEncode(subject) + "&Body=" + urlEncode(body);
        if (Platform.MAC_OS) {
            Runtime.getRuntime().exec(new String[]{"open", url});
        } else if (Platform.WINDOWS) {
            // Windows 9x uses command.com; later versions use cmd.exe.
            String shell = Platform.isWindows9x ? "command.com" : "cmd.exe";
            // the command line of start is limited in length
            if (url.length() > 1020) {
                url = url.substring(0, 1020);
            }
            // The quoted "Title" argument fills start's window-title slot, so start takes the
            // quoted URL that follows as the thing to open and not as a title.
            Process p = Runtime.getRuntime().exec(new String[]{shell, "/c", "start", "\"Title\"", "\"" + url + "\""});
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e.getMessage());
            }
        } else {
            // elsewhere the browser that openUrl finds hands the mailto address on
            openUrl(new URL(url));
        }
    }

    /**
     * Returns {@code true} if running on a Mac and the currently installed
     * Look And Feel matches the system Look And Feel, otherwise returns
     * {@code false}.
     *
     * @return {@code true} if running on a Mac and the currently installed
     *         Look And Feel matches the system Look And Feel, otherwise
     *         returns {@code false}
     */
    public static boolean isSystemLookAndFeel() {
        return Platform.MAC_OS
                && UIManager.getSystemLookAndFeelClassName()
                .equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Returns {@code true} if the {@code "apple.laf.useScreenMenuBar"} system
     * property is set and {@link #isSystemLookAndFeel} returns {@code true},
     * otherwise returns {@code false}.
     *
     * @return {@code true} if the {@code "apple.laf.useScreenMenuBar"} system
     *         property is set and {@link #isSystemLookAndFeel} returns
     *         {@code true}, otherwise returns {@code false}
     * @see #isSystemLookAndFeel
     */
    public static boolean isScreenMenuBarEnabled() {
        return isSystemLookAndFeel()
                && Boolean.getBoolean("apple.laf.useScreenMenuBar");
    }

    /**
     * Returns the negation of {@link #isSystemLookAndFeel}.
     *
     * @return {@code true} if {@link #isSystemLookAndFeel} returns
     *         {@code false}, otherwise returns {@code false}
     * @see #isSystemLookAndFeel
     */
    public static boolean isCrossPlatformLaf() {
        return !isSystemLookAndFeel();
    }

    /**
     * Always drops exactly the last three characters, with no check for a dot. For example
     * "orbit.sim" gives "orbit.", and a three-character string gives "". Strings shorter than
     * three characters throw IllegalArgumentException.
     */
    public static String stripExtension(String s) {
        final int EXTENSION_SIZE = 3;
        if (EXTENSION_SIZE > s.length()) {
            throw new IllegalArgumentException();
        }
        return s.substring(0, s.length() - EXTENSION_SIZE);
    }

    /**
     * Maps the body-type codes 1 to 7 to their localized labels. Any other code, including 0,
     * gives "-". getBodyTypeCode reverses the mapping.
     */
    public static String getBodyTypeName(byte n) {
        switch (n) {
            case 1:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Star");
            case 2:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Planet");
            case 3:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Moon");
            case 4:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Asteroid");
            case 5:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Comet");
            case 6:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Spacecraft");
            case 7:
                return getBundleText("Resources/Bundles/Label/Label",
                        "Projectile");
        }
        return "-";
    }

    /**
     * Compares the text with each localized label in the same order as getBodyTypeName, so the
     * code from getBodyTypeName turns back into the same code here. Text that matches no label,
     * including "-", gives 0.
     */
    public static byte getBodyTypeCode(String s) {
        if (getBundleText("Resources/Bundles/Label/Label", "Star").equals(s)) {
            return 1;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Planet").equals(s)) {
            return 2;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Moon").equals(s)) {
            return 3;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Asteroid").equals(s)) {
            return 4;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Comet").equals(s)) {
            return 5;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Spacecraft").equals(s)) {
            return 6;
        }
        if (getBundleText("Resources/Bundles/Label/Label", "Projectile").equals(s)) {
            return 7;
        }
        return 0;
    }

    /**
     * Only the container's direct children are changed, and only those that are JComponents.
     */
    public static void resetAlignment(Container container) {
        for (int i = container.getComponentCount(); --i >= 0; ) {
            Component c = container.getComponent(i);
            if (c instanceof JComponent) {
                ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
            }
        }
    }

    /**
     * Empties a tree of containers depth first. A container whose class is one of the exception
     * types, or a subclass of one, keeps its own children. It is still detached by its parent's
     * removeAll, unless it is the container passed in, which then returns at once.
     */
    public static void removeComponentsExcept(Container container,
                                              Class<?>... exceptions) {
        for (Class<?> exception : exceptions) {
            if (exception.isAssignableFrom(container.getClass())) {
                return;
            }
        }
        for (int i = container.getComponentCount(); --i >= 0; ) {
            Component c = container.getComponent(i);
            if (c instanceof Container) {
                removeComponentsExcept((Container) c, exceptions);
            }
        }
        container.removeAll();
    }

    /**
     * Shrinks the window to the usable screen area first and moves it afterward, so the moving
     * step works with the new size. For example, with an area of 0,0 1280x800, a 1000x900 window
     * at (500,-20) becomes 1000x800 at (280,0). Returns true if the size or location changed.
     */
    public static boolean keepWindowOnScreen(Window window) {
        boolean sizeChanged = false;
        boolean locationChanged = false;
        Rectangle area = usableScreenArea(window);
        int top = area.y;
        int left = area.x;
        int bottom = area.y + area.height;
        int right = area.x + area.width;

        // make sure window is small enough to fit on screen
        int windowWidth = window.getWidth();
        int newWindowWidth = windowWidth;
        if (newWindowWidth > right - left) {
            newWindowWidth = right - left;
        }
        int windowHeight = window.getHeight();
        int newWindowHeight = windowHeight;
        if (newWindowHeight > bottom - top) {
            newWindowHeight = bottom - top;
        }
        if (newWindowWidth != windowWidth || newWindowHeight != windowHeight) {
            window.setSize(newWindowWidth, newWindowHeight);
            sizeChanged = true;
        }

        // make sure window is within the usable screen area
        int x = window.getX();
        int newX = x;
        int y = window.getY();
        int newY = y;
        // When the window is above the top edge, the top edge wins. Only a window that is not too
        // high can be pushed up from the bottom; after the shrink above, both limits can always be
        // met together.
        if (y < top) {
            newY = top;
        } else if (y > bottom - window.getHeight()) {
            newY = bottom - window.getHeight();
        }
        if (x < left) {
            newX = left;
        } else if (x > right - window.getWidth()) {
            newX = right - window.getWidth();
        }
        if (newX != x || newY != y) {
            window.setLocation(newX, newY);
            locationChanged = true;
        }

        if (sizeChanged || locationChanged) {
            return true;
        }
        return false;
    }

    /**
     * The shift by one halves the sum. For example, with left 0, right 1280 and a width of 400, x
     * becomes (0 + 1280 - 400) / 2 = 440. Negative sums round down.
     */
    public static void centerWindow(Window window) {
        Rectangle area = usableScreenArea(window);
        int top = area.y;
        int left = area.x;
        int bottom = area.y + area.height;
        int right = area.x + area.width;

        // center window on screen
        window.setLocation((left + right - window.getWidth()) >> 1,
                (top + bottom - window.getHeight()) >> 1);
    }

    /** The window's screen without its insets (menu bar, task bar): the area windows may use. */
    private static Rectangle usableScreenArea(Window window) {
        // The window's own graphics configuration picks the screen, so on several monitors the
        // area is that of the screen the window is on. For example, a 1280x800 screen with a
        // 22-pixel menu bar gives 0,22 1280x778.
        GraphicsConfiguration gc = window.getGraphicsConfiguration();
        Rectangle r = gc.getBounds();
        Insets insets = window.getToolkit().getScreenInsets(gc);
        int top = r.y + insets.top;
        int left = r.x + insets.left;
        int bottom = r.y + r.height - insets.bottom;
        int right = r.x + r.width - insets.right;
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * JDialog rejects EXIT_ON_CLOSE as a default close operation, so that case gets a window
     * listener instead. Every case also binds the menu shortcut plus W to a CloseAction that
     * receives the same operation.
     */
    public static void setCloseOperation(JDialog dialog, int n) {
        if (n == JDialog.EXIT_ON_CLOSE) {
            dialog.addWindowListener(new ExitOnCloseListener());
        } else {
            dialog.setDefaultCloseOperation(n);
        }
        JRootPane root = dialog.getRootPane();
        InputMap inputMap = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke keyStroke = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_W,
                root.getToolkit().getMenuShortcutKeyMask());
        inputMap.put(keyStroke, "Close");
        ActionMap actionMap = root.getActionMap();
        actionMap.put("Close", new CloseAction(n, dialog));
    }

    /**
     * Opens in the directory kept in UserPreferences and stores the directory the dialog closes in
     * back there. A null selectedFile preselects nothing.
     */
    public static File chooseFile(Frame frame, String title, int mode,
                                  String selectedFile) {
        return chooseFileWithFilter(frame, title, mode, selectedFile, null, null);
    }

    public static File chooseFileWithFilter(Frame frame, String title, int mode,
                                            String selectedFile, FilenameFilter fnf, String desc) {
        return fileDialog(frame, title, mode, UserPreferences.getDirectory(), selectedFile, fnf, desc,
                UserPreferences::setDirectory);
    }

    /**
     * Shows the system file dialog, or a file chooser in other looks, opened in the directory,
     * and returns the chosen file, or null. The directory it closes in goes to keepDirectory;
     * a system dialog cancelled without one skips it.
     */
    private static File fileDialog(Frame frame, String title, int mode, File directory,
                                   String selectedFile, FilenameFilter fnf, String desc,
                                   java.util.function.Consumer<File> keepDirectory) {
        File f;
        if (AppUtils.isSystemLookAndFeel()) {
            FileDialog fd = new FileDialog(frame, title, mode);
            fd.setDirectory(directory.getPath());
            fd.setFile(selectedFile);
            fd.setFilenameFilter(fnf);
            fd.setVisible(true);
            // A null file name means the user cancelled the system dialog.
            if (fd.getFile() == null) {
                f = null;
            } else {
                f = new File(fd.getDirectory(), fd.getFile());
            }
            if (fd.getDirectory() != null) {
                keepDirectory.accept(new File(fd.getDirectory()));
            }
        } else {
            JFileChooser fc = new AppFileChooser();
            fc.setDialogTitle(title);
            fc.setCurrentDirectory(directory);
            if (selectedFile != null) {
                fc.setSelectedFile(new File(fc.getCurrentDirectory(), selectedFile));
            }
            if (fnf != null) {
                // With a filter, the "all files" choice is removed so that only files the filter
                // accepts are offered, under the given description.
                fc.setAcceptAllFileFilterUsed(false);
                fc.setFileFilter(new CustomFileFilter(fnf, desc));
            }
            // Any mode other than FileDialog.LOAD shows a save dialog.
            int n = mode == FileDialog.LOAD ?
                    fc.showOpenDialog(frame) :
                    fc.showSaveDialog(frame);
            if (n == JFileChooser.APPROVE_OPTION) {
                f = fc.getSelectedFile();
            } else {
                f = null;
            }
            // The chooser's directory is kept even when the user cancels.
            keepDirectory.accept(fc.getCurrentDirectory());
        }
        return f;
    }

    /**
     * Each of these helpers shows a Message bundle text with the file's name as its first
     * argument, and with no parent component.
     */
    public static void showFileTooRecentError(File f, String s) {
        AppUtils.showErrorDialog("?FileTooRecentError", null, f.getName(), s);
    }

    public static void showFileReadError(File f) {
        AppUtils.showErrorDialog("?FileReadError", null, f.getName());
    }

    public static void showFileWriteError(File f) {
        AppUtils.showErrorDialog("?FileWriteError", null, f.getName());
    }

    public static void showFileOverwriteError(File f) {
        AppUtils.showErrorDialog("?FileOverwriteError", null, f.getName());
    }

    public static void showTimeError(Unit dateFormat, Component parent) {
        // The current time in seconds, 0.001 times the milliseconds, plus a fixed offset, is
        // formatted by the given unit and inserted into the error text.
        double now = 0.001 * System.currentTimeMillis() + 2.1086676E11;
        String nowString = dateFormat.format(now);
        AppUtils.showErrorDialog("?DateError", parent, nowString);
    }

    /**
     * Only Mac OS is affected. Each component keeps its preferred width and gets a preferred
     * height of 20.
     */
    public static void setSmallSizeVariant(JComponent[] components) {
        if (Platform.MAC_OS) {
            for (int i = components.length; --i >= 0; ) {
                JComponent c = components[i];
                if (Platform.MAC_OS) {
                    c.putClientProperty("JComponent.sizeVariant", "small");
                    int height = 20;
                    c.setPreferredSize(new Dimension(c.getPreferredSize().width, height));
                }
            }
        }
    }

    /**
     * Searches in stages and returns the first stage's match: exact name, name ignoring case,
     * unique prefix, unique whole word, unique word start, then unique substring. Two matches
     * within one stage show an ambiguity error and return null; no match at any stage shows
     * SearchError3.
     */
    public static FamilyNode findByName(FamilySet source, String name,
                                        Component parent) {
        FamilyNode node = source.getFamilyByName(name);
        if (node == null) {
            node = source.getFamilyByNameIgnoreCase(name);
        }
        // try to find the only family node whose name starts with the given text
        if (node == null) {
            int n = name.length();
            for (int i = source.familyCount(); --i >= 0; ) {
                FamilyNode fn = source.getFamily(i);
                String fullName = fn.getProperties().getName();
                // The name must be strictly longer than the search text; names of the same length
                // were already covered by the ignore-case lookup.
                if (fullName.length() > n
                        && fullName.substring(0, n).equalsIgnoreCase(name)) {
                    if (node == null) {
                        node = fn;
                    } else {
                        AppUtils.showErrorDialog("?SearchError1", parent, name);
                        return null;
                    }
                }
            }
        }
        // try to find the only family node where name is a whole (not
        // necessarily first) word
        if (node == null) {
            StringBuilder b = new StringBuilder();
            // Padding with spaces and replacing punctuation with spaces turns the test into
            // whole-word matching. For example "ceres" becomes " CERES ", which is found in " 1
            // CERES " but not in " CERESIA ".
            b.append(' ').append(name.toUpperCase()).append(' ');
            normalize(b);
            String wordWithSpaces = b.toString();
            for (int i = source.familyCount(); --i >= 0; ) {
                FamilyNode fn = source.getFamily(i);
                b.setLength(0);
                b.append(' ').append(fn.getProperties().getName().toUpperCase())
                        .append(' ');
                normalize(b);
                if (b.indexOf(wordWithSpaces) >= 0) {
                    if (node == null) {
                        node = fn;
                    } else {
                        AppUtils.showErrorDialog("?SearchError2", parent, name);
                        return null;
                    }
                }
            }
        }
        // try to find the only family node where name is the start of a word
        if (node == null) {
            StringBuilder b = new StringBuilder();
            // Only a leading space is added, so the text must begin a word. For example " HAL" is
            // found in " COMET HALLEY ".
            b.append(' ').append(name.toUpperCase());
            normalize(b);
            String wordPart = b.toString();
            for (int i = source.familyCount(); --i >= 0; ) {
                FamilyNode fn = source.getFamily(i);
                b.setLength(0);
                b.append(' ').append(fn.getProperties().getName().toUpperCase());
                normalize(b);
                if (b.indexOf(wordPart) >= 0) {
                    if (node == null) {
                        node = fn;
                    } else {
                        AppUtils.showErrorDialog("?SearchError2", parent, name);
                        return null;
                    }
                }
            }
        }
        // try to find the only family node where name is any part of its name
        if (node == null) {
            StringBuilder b = new StringBuilder();
            // No padding here, so the text may match anywhere, even in the middle of a word.
            b.append(name.toUpperCase());
            normalize(b);
            String anyPart = b.toString();
            for (int i = source.familyCount(); --i >= 0; ) {
                FamilyNode fn = source.getFamily(i);
                b.setLength(0);
                b.append(fn.getProperties().getName().toUpperCase());
                normalize(b);
                if (b.indexOf(anyPart) >= 0) {
                    if (node == null) {
                        node = fn;
                    } else {
                        AppUtils.showErrorDialog("?SearchError2", parent, name);
                        return null;
                    }
                }
            }
        }
        if (node == null) {
            AppUtils.showErrorDialog("?SearchError3", parent, name);
            return null;
        }
        return node;
    }

    /**
     * Adds the platform's menu shortcut mask, Command on Mac OS and Control elsewhere, to the
     * given modifier.
     */
    public static KeyStroke createMenuKeyStroke(int n, int modifier) {
        return KeyStroke.getKeyStroke(n, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask() | modifier);
    }

    public static void installFieldListener(JTextField textField) {
        // One object serves as both the mouse and the focus listener of the field.
        SelectAllOnFocus listener = new SelectAllOnFocus(textField);
        textField.addMouseListener(listener);
        textField.addFocusListener(listener);
    }

    public static boolean showTextInputDialog(Frame frame, String title,
                                              String message, JTextField textField) {
        // The field's text is selected first, so the user's first keystroke replaces the old
        // value.
        textField.selectAll();
        Box box = Box.createVerticalBox();
        box.add(Box.createRigidArea(new Dimension(15, 15)));
        box.add(new JLabel(message));
        box.add(Box.createRigidArea(new Dimension(5, 5)));
        box.add(textField);
        box.add(Box.createRigidArea(new Dimension(15, 15)));
        AppUtils.resetAlignment(box);
        OptionDialog dialog = new OptionDialog(frame, title, box);
        dialog.setVisible(true);
        // accepted is read as soon as setVisible returns, so it reflects the user's choice only
        // when the dialog blocks until it closes.
        return dialog.accepted;
    }

    /** Replaces every character that is not a letter or digit with a space. */
    public static void normalize(StringBuilder b) {
        // Replaces each character that is not a letter or digit in place, so the length never
        // changes. For example "Halley's" becomes "Halley s".
        for (int i = b.length(); --i >= 0; ) {
            if (!Character.isLetterOrDigit(b.charAt(i))) {
                b.setCharAt(i, ' ');
            }
        }
    }

    /**
     * Shown as an information message, 300 pixels wide, with no parent.
     */
    public static void showErrorMessage(String bundleKey, Object... configurations) {
        showMessageWithWidth(bundleKey, 300, configurations);
    }

    public static void showMessageWithWidth(String bundleKey, float width,
                                            Object... configurations) {
        JOptionPane.showMessageDialog(null, wrapText(
                getBundleText("Resources/Bundles/Message/Message",
                        bundleKey, configurations), width), null,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarningDialog(String bundleKey, Component parent,
                                   Object... configurations) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        // The look and feel gives its error feedback, by default a beep, before the dialog
        // appears.
        lookAndFeel.provideErrorFeedback(parent);
        JOptionPane.showMessageDialog(parent, wrapText(
                AppUtils.getBundleText(
                        "Resources/Bundles/Message/Message",
                        bundleKey, configurations), 300), null,
                JOptionPane.WARNING_MESSAGE);
    }

    public static void showErrorDialog(String bundleKey, Component parent,
                                 Object... configurations) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        lookAndFeel.provideErrorFeedback(parent);
        JOptionPane.showMessageDialog(parent, wrapText(
                AppUtils.getBundleText("Resources/Bundles/Message/Message",
                        bundleKey, configurations), 300), null,
                JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirmDialog(String bundleKey,
                                         Component parent, Object... configurations) {
        int n = JOptionPane.showConfirmDialog(parent, wrapText(
                getBundleText("Resources/Bundles/Message/Message",
                        bundleKey, configurations), 300), null,
                JOptionPane.YES_NO_OPTION);
        // Only Yes returns true. No, and closing the dialog, return false.
        return n == JOptionPane.YES_OPTION;
    }

    /**
     * Builds a throwaway option pane and dialog only to get a Graphics with the option pane's
     * font, so the lines are measured in the font the message will be shown in. Both are disposed
     * in the finally block.
     */
    private static String wrapText(String text, float width) {
        JOptionPane optionPane = new JOptionPane();
        JDialog dialog = optionPane.createDialog(null, "");
        Graphics2D g = (Graphics2D) optionPane.getGraphics();
        try {
            return wrapLines(text, g, width);
        } finally {
            if (g != null) {
                g.dispose();
            }
            dialog.dispose();
        }
    }

    /**
     * The width is in pixels of the given graphics' font. Each line the measurer produces is
     * followed by a newline, and an empty paragraph gives a single newline so blank lines stay
     * blank.
     */
    private static String wrapParagraph(String text, Graphics2D g, float width) {
        if (text.indexOf('\n') >= 0) {
            throw new IllegalArgumentException("The paragraph contains " +
                    "newline characters!");
        }
        // The empty case must be handled here, because the loop below would add nothing for it.
        if (text.length() == 0) {
            return "\n";
        }
        StringBuilder lm = new StringBuilder();
        AttributedString as = new AttributedString(text);
        as.addAttribute(TextAttribute.FONT, g.getFont());
        AttributedCharacterIterator aci = as.getIterator();
        LineBreakMeasurer lbm = new LineBreakMeasurer(aci, g.getFontRenderContext());
        while (lbm.getPosition() < aci.getEndIndex()) {
            int n = lbm.nextOffset(width);
            lm.append(text.substring(lbm.getPosition(), n)).append('\n');
            lbm.setPosition(n);
        }
        return lm.toString();
    }

    private static String wrapLines(String text, Graphics2D g, float width) {
        StringBuilder sb = new StringBuilder();
        // The trailing newline makes the last paragraph end like the others, so each pass can cut
        // at indexOf('\n'). For example "A\n\nB" becomes the paragraphs "A", "" and "B".
        if (!text.endsWith("\n")) {
            text += '\n';
        }
        for (; text.length() > 0; ) {
            int n = text.indexOf('\n');
            sb.append(wrapParagraph(text.substring(0, n), g, width));
            text = text.substring(n + 1);
        }
        return sb.toString();
    }

    public static ImageIcon loadImageIcon(String filename) {
        // Loaded through the system class loader under Resources/Images; a missing image gives
        // null.
        URL u = ClassLoader.getSystemResource("Resources/Images/" + filename);
        if (u == null) {
            return null;
        }
        return new ImageIcon(u);
    }

    /**
     * Returns null both when the component is in no window and when its window is not a Frame,
     * such as a dialog.
     */
    public static Frame getParentFrame(Component frameComponent) {
        Window candidate = SwingUtilities.windowForComponent(frameComponent);
        if (candidate == null) {
            return null;
        }
        if (candidate instanceof Frame) {
            return (Frame) candidate;
        }
        return null;
    }

    /**
     * For example pure red gives "Red=255, Green=0, Blue=0", with the labels taken from the Label
     * bundle.
     */
    public static String describeColor(Color color) {
        StringBuilder sb = new StringBuilder(32);
        sb.append(getBundleText("Resources/Bundles/Label/Label", "Red"));
        sb.append("=").append(color.getRed()).append(", ");
        sb.append(getBundleText("Resources/Bundles/Label/Label", "Green"));
        sb.append("=").append(color.getGreen()).append(", ");
        sb.append(getBundleText("Resources/Bundles/Label/Label", "Blue"));
        sb.append("=").append(color.getBlue());
        return sb.toString();
    }

    /**
     * Gives "" when the clipboard holds no text or reading it fails; the failure's stack trace is
     * printed.
     */
    public static String getClipboardText() {
        String s = "";
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable transferable = clipboard.getContents(null);
        boolean isTransferable = transferable != null &&
                transferable.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (isTransferable) {
            try {
                s = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static void copyToClipboard(String s) {
        StringSelection ss = new StringSelection(s);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The owner is not told when the contents are later replaced.
        clipboard.setContents(ss, new NullClipboardOwner());
    }

    /**
     * Scales x, then uses a square root up to the switch point and a logarithm above it. At the
     * switch both branches give the same value and slope: the square root of 7.389... is 2.718...,
     * and 1.359... times ln(7.389...), which is 2, is also 2.718....
     */
    public static double approximateSolutionLarge(double x) {
        x *= 12 / (2 * Math.PI);
        // logarithmic above e^2, square root below
        if (x > 7.3890560989306495) {
            return 1.3591409142295225 *
                    Math.log(x);
        } else {
            return Math.sqrt(x);
        }
    }

    public static double glowRadius(double dist, double softening) {
        // The raw radius is sqrt(4d² + k·softening) − d, where k is the same 12/(2π) scale used
        // above. For example d = 0 and softening = 0 give 0.
        double s = Math.sqrt(dist * 4 * dist + softening * (12 / (2 * Math.PI)))
                - dist;
        // Above its threshold the radius grows only logarithmically. Each branch equals its
        // threshold at the switch point: T·ln(T) is T when s = T, and d·T·ln(T) is d·T when s =
        // d·T. The curve therefore has no jump.
        if (dist <= 1) {
            if (s > 2.718281828459045) {
                s = 2.718281828459045 * Math.log(s);
            }
        } else {
            if (s > dist * 2.718281828459045) {
                s = dist * 2.718281828459045 *
                        Math.log(s / dist);
            }
        }
        return s;
    }

    /**
     * x is a squared distance, so it is compared with squared limits and its root is taken only in
     * between. For example softening 1, scale 3 and x = 4 give root 2, then (3−2)/(3−1) = 0.5, so
     * f = 1 − 0.25 = 0.75. The result rises from 0 at softening to 1 at scale.
     */
    public static float smoothStep(float x, float softening, float scale) {
        float f;
        if (x < softening * softening) {
            // When scale equals softening, the middle branch never runs, so the result jumps
            // straight from 0 to 1.
            f = 0;
        } else if (x < scale * scale) {
            f = (float) Math.sqrt(x);
            f = (scale - f) / (scale - softening);
            f = 1 - f * f;
        } else {
            f = 1;
        }
        return f;
    }

    public static int measureInteger(String s) {
        return measureNumberLength(s, 0);
    }

    /**
     * Counts an optional leading '-' and the digits that follow it, starting at n. For example
     * "-12a" from 0 gives 3, and "-" alone gives 1. n must be a valid index, so an empty string
     * throws StringIndexOutOfBoundsException.
     */
    public static int measureNumberLength(String s, int n) {
        int k = n;
        if (s.charAt(k) == '-') {
            ++k;
        }
        while (k < s.length() && Character.isDigit(s.charAt(k))) {
            ++k;
        }
        return k - n;
    }

    /** Returns the text of a key of the Label bundle. */
    public static String getLabel(String key) {
        return getBundleText("Resources/Bundles/Label/Label", key);
    }

    /** Returns the text of a key of a bundle, formatted with the arguments. */
    public static String getLabel(String path, String key, Object... args) {
        return getBundleText(path, key, args);
    }

    /** Returns an invisible component of a fixed size, for spacing in boxes. */
    public static Component rigidArea(int width, int height) {
        return Box.createRigidArea(new Dimension(width, height));
    }

    /** Returns the text without the given character repeated at its end. */
    public static String trimTrailing(String s, char c) {
        // Removes every repeat at the end. For example "1.500" with '0' gives "1.5", and a string
        // made only of c gives "".
        int n = s.length();
        while (n > 0 && s.charAt(n - 1) == c) {
            --n;
        }
        return s.substring(0, n);
    }

    /** Returns menu text without its trailing dots or ellipsis ("Find..." gives "Find"). */
    public static String trimTrailingDots(String s) {
        int n = s.length();
        // The single ellipsis character is also trimmed, so "Find…" gives "Find" as well.
        while (n > 0 && (s.charAt(n - 1) == '.' || s.charAt(n - 1) == '\u2026')) {
            --n;
        }
        return s.substring(0, n);
    }

    /** Returns a titled border with an empty padding of the given width inside it. */
    public static Border createTitledPaddedBorder(String title, int padding) {
        return BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    /** Returns a string of n copies of a character. */
    public static String repeatChar(int n, char c) {
        // A negative count is treated as 0 and gives "".
        char[] chars = new char[Math.max(n, 0)];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /** Returns the padding that widens a progress monitor note. */
    public static String getSpacer() {
        return repeatChar(50, ' ');
    }

    /** Pads the text with spaces, or cuts it, to exactly the given width. */
    public static String padOrTruncate(String s, int width) {
        // For example "abc" at width 5 gives "abc  ", and "abcdef" at width 3 gives "abc".
        if (s.length() >= width) {
            return s.substring(0, width);
        }
        return s + repeatChar(width - s.length(), ' ');
    }

    /** Pads or cuts every line of the text to exactly the given width. */
    public static String padOrClipAllLines(String s, int width) {
        // The limit -1 keeps trailing empty lines, so "a\n" gives two lines, and the last one
        // comes out as a line of spaces of the full width.
        String[] lines = s.split("\n", -1);
        StringBuilder sb = new StringBuilder(lines.length * (width + 1));
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(padOrTruncate(lines[i], width));
        }
        return sb.toString();
    }

    /**
     * Returns unit text as plain text for a text file: a superscript becomes
     * "^" and its content, other markup tags are dropped, and the entities
     * and the minus sign become their plain characters.
     */
    public static String simplifyUnits(String s) {
        // Text without tags, entities or the minus sign is returned as it is.
        if (s.indexOf('<') < 0 && s.indexOf('&') < 0 && s.indexOf('\u2212') < 0) {
            return s;
        }
        // Superscript tags are turned into "^" before tags are stripped. For example
        // "m<sup>2</sup>" becomes "m^2</sup>" and then "m^2".
        s = s.replace("<sup>", "^").replace("<SUP>", "^");
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // A '<' with no later '>' is not a tag and is kept as text.
            int close = c == '<' ? s.indexOf('>', i) : -1;
            if (close >= 0) {
                i = close + 1;
                continue;
            }
            sb.append(c == '\u2212' ? '-' : c);
            ++i;
        }
        // Entities are replaced after the tags are stripped, and "&amp;" comes last, so "&amp;lt;"
        // ends as "&lt;" and not "<".
        return sb.toString().replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Returns the text of a table value in its own unit, or "" if undefined. */
    public static String formatQuantity(Quantity value) {
        return value.isUndefined() ? "" : value.formatValue();
    }

    /** Returns the description of a value: the value in a format and the format's description. */
    public static String formatValue(double value, Unit format) {
        return format.format(value) + ' ' + format.getDescription();
    }

    /** Returns an image of the component as it is painted now. */
    public static BufferedImage captureComponent(Component c) {
        // At least 1x1, because BufferedImage rejects zero sizes; a component not yet laid out
        // still gives a blank image.
        BufferedImage image = new BufferedImage(Math.max(c.getWidth(), 1),
                Math.max(c.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            c.paint(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** Returns an image of the whole screen of the device. */
    public static BufferedImage captureScreen(GraphicsDevice device) {
        try {
            Rectangle bounds = device.getDefaultConfiguration().getBounds();
            Robot robot = new Robot(device);
            return robot.createScreenCapture(new Rectangle(0, 0, bounds.width, bounds.height));
        } catch (AWTException e) {
            // The AWTException from creating the Robot is passed on unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Writes the image as JPEG with a quality from 0 to 1. */
    public static void writeJpeg(BufferedImage image, float quality,
                                 OutputStream out) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // Explicit mode must be set before the quality can be set; otherwise setCompressionQuality
        // throws IllegalStateException.
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
            // Closing the image stream flushes it but leaves out open, so the caller still owns
            // out and must close it.
            ios.close();
        }
    }

    /** Returns true if the file can be read. */
    public static boolean canReadFile(File f) {
        return f.canRead();
    }

    /** Returns true unless the file exists and can't be written; then it shows an error. */
    public static boolean canWriteFile(File f) {
        // A file that does not exist counts as writable, because it will be created.
        if (f.exists() && !f.canWrite()) {
            showFileOverwriteError(f);
            return false;
        }
        return true;
    }

    /** Shows the read error of a file, after logging its cause. */
    public static void reportReadError(File f, Exception e) {
        e.printStackTrace();
        showFileReadError(f);
    }

    /** Shows the write error of a file, after logging its cause. */
    public static void reportWriteError(File f, Exception e) {
        e.printStackTrace();
        showFileWriteError(f);
    }

    /** Returns the directory that holds the application jar. */
    public static File getAppDirectory() {
        return getAppRootFile().getParentFile();
    }

    /** Returns true if the system preferences can be written. */
    public static boolean isPreferencesWritable() {
        // Tests by writing a key to the system node and removing it again, flushing after each
        // step. A refused store or a security restriction gives false.
        try {
            Preferences p = Preferences.systemRoot().node("SyviDor");
            p.put("Writable", "true");
            p.flush();
            p.remove("Writable");
            p.flush();
            return true;
        } catch (BackingStoreException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Shows a file dialog and returns the chosen file, or null. The dialog
     * opens in the directory stored under the key and stores the directory
     * it closes in.
     */
    public static File showFileDialog(Frame frame, String title, int mode,
                                      String directoryKey, String selectedFile,
                                      FilenameFilter fnf, String desc) {
        // Each directory key has its own remembered directory in AppSettings, so different kinds
        // of files open in their own folders.
        return fileDialog(frame, title, mode, AppSettings.getDirectory(directoryKey),
                selectedFile, fnf, desc,
                directory -> AppSettings.setDirectory(directoryKey, directory));
    }

    /** Shows a save dialog in the directory stored under the key and returns the file, or null. */
    public static File chooseFile(Frame frame, String title, String directoryKey,
                                  String selectedFile) {
        // A save dialog with no filter.
        return showFileDialog(frame, title, FileDialog.SAVE, directoryKey,
                selectedFile, null, null);
    }

    /**
     * Opens a page of the help documents (a path relative to the help
     * directory) in the browser. If the page is missing, the user may locate
     * the help directory.
     */
    public static void showHelpDocument(String page) {
        File f = new File(AppSettings.getHelpDirectory(), page);
        if (!f.exists()) {
            String msg = getBundleText("Resources/Bundles/Message/Message",
                    "MissingDocumentation");
            int n = JOptionPane.showConfirmDialog(null, wrapText(msg, 300),
                    null, JOptionPane.OK_CANCEL_OPTION);
            // 0 is OK; anything else leaves without opening a page.
            if (n != 0) {
                return;
            }
            File dir = showFileDialog(new Frame(), getLabel("Locate") + " '" + page + "'",
                    FileDialog.LOAD, "Help", page, null, null);
            if (dir == null) {
                return;
            }
            // the page may lie in a sub-folder of the help directory
            dir = dir.getParentFile();
            for (int i = page.indexOf('/'); i >= 0; i = page.indexOf('/', i + 1)) {
                dir = dir.getParentFile();
            }
            // Stored with a trailing separator, so later pages resolve directly under it.
            AppSettings.setHelpDirectory(dir.getPath() + File.separator);
            f = new File(dir, page);
        }
        try {
            openUrl(f.toURI().toURL());
        } catch (IOException e) {
            System.err.println(e);
            showErrorDialog("DocumentationError", null);
        }
    }

    /** Returns a help button that opens the given help page. */
    public static JButton createHelpButton(final String page) {
        JButton button = new JButton(IconCache.getIcon("Help+Help"));
        // Under the system look and feel, the icon gives way to the native help button type set
        // through the client property.
        if (isSystemLookAndFeel()) {
            button.setIcon(null);
            button.putClientProperty("JButton.buttonType", "help");
        }
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showHelpDocument(page);
            }
        });
        return button;
    }

    /** Returns a box of the component and, after a gap, a help button for the page. */
    public static Box wrapWithHelpButton(JComponent c, String page, int gap) {
        Box box = Box.createHorizontalBox();
        box.add(c);
        box.add(Box.createHorizontalStrut(gap));
        // The glue pushes the help button to the right edge, and top alignment keeps it level with
        // the first line of a tall component.
        box.add(Box.createHorizontalGlue());
        JButton button = createHelpButton(page);
        button.setAlignmentY(Component.TOP_ALIGNMENT);
        box.add(button);
        return box;
    }

    /**
     * Frees what a disposed window still holds: its listeners, which often
     * keep a document alive after the window is gone. They are removed only after the
     * WINDOW_CLOSED event that dispose() posted, so the window lists still hear of the close.
     */
    public static void freeWindow(Window window) {
        // Runs later on the event thread, after the events already queued, including the
        // WINDOW_CLOSED event that dispose() posted. The getters return arrays, so removing
        // listeners while looping over them is allowed.
        EventQueue.invokeLater(() -> {
            for (WindowListener l : window.getWindowListeners()) {
                window.removeWindowListener(l);
            }
            for (WindowFocusListener l : window.getWindowFocusListeners()) {
                window.removeWindowFocusListener(l);
            }
            for (WindowStateListener l : window.getWindowStateListeners()) {
                window.removeWindowStateListener(l);
            }
            for (ComponentListener l : window.getComponentListeners()) {
                window.removeComponentListener(l);
            }
        });
    }

    /** Places a new window at the mouse pointer, kept on screen. */
    public static void placeFrame(Window window) {
        PointerInfo pointer = MouseInfo.getPointerInfo();
        // With no pointer location available, the window is centered instead.
        if (pointer == null) {
            centerWindow(window);
            return;
        }
        window.setLocation(pointer.getLocation());
        // The pointer sets the top-left corner, so a window opened near the right or bottom edge
        // is pulled back onto the screen.
        keepWindowOnScreen(window);
    }

    /** Sets the Mac size variant ("small", "regular", ...) of the component. */
    public static void setSizeVariant(JComponent c, String variant) {
        // Has no effect on systems other than Mac OS.
        if (Platform.MAC_OS) {
            c.putClientProperty("JComponent.sizeVariant", variant);
        }
    }

    /**
     * Keeps the given thread until clearThread is called.
     */
    public AppUtils(Thread t) {
        this.thread = t;
    }

    public final synchronized Thread getThread() {
        return this.thread;
    }

    /**
     * After this, getThread returns null, so a caller can test whether the thread is still
     * recorded.
     */
    public final synchronized void clearThread() {
        this.thread = null;
    }
}

/*
 * Abstract Swing panel that shows a table of catalogue entries for one source address and keeps a
 * copy in a cache file under the user's home directory. The constructor calls the subclass hooks
 * in a fixed order: initialize, then readEntry over the cache file (or a download when that
 * fails), then createTable and createCategoryBox while it lays out the controls. DownloadTask
 * refills the panel through clearEntries, addEntry and writeEntry. The refresh button and a
 * one-time ancestor listener both lead back to downloadData.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Displays a table for the selection of a Body and a filter.
 */
public abstract class DataPanel extends JPanel
{
    public abstract List getEntries();

    /**
     * Runs first in the DataPanel constructor, before any field initializer of a subclass, so
     * neither this hook nor the others the constructor calls may rely on a subclass's initialized
     * fields.
     */
    abstract void initialize();

    abstract void clearEntries();

    abstract void addEntry(String record);

    /**
     * Called repeatedly by loadCache, so it must throw EOFException at the end of the file; that
     * is the only way the reading loop ends without an error.
     */
    abstract void readEntry(DataInputStream in)
        throws IOException;

    /**
     * Called once per cache write, on a freshly truncated file, so it must write every entry in
     * the form readEntry reads back.
     */
    abstract void writeEntry(DataOutputStream out)
        throws IOException;

    abstract DataTable createTable();

    abstract JComboBox createCategoryBox();

    DataTable table;
    /**
     * This runs before dateFormat is set, so the call works only because a negative time skips the
     * formatter and shows "~".
     */
    private JLabel statusLabel = new JLabel(formatDownloaded(-1L));
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(
        DateFormat.FULL, DateFormat.FULL);
    public final JCheckBox animateBox;
    public final JCheckBox fastImportBox;

    /**
     * Constructs a <code>DataPanel</code> from the data at a given URL, using
     * the cached copy when there is one.
     */
    DataPanel(URL sourceUrl)
    {
        initialize();
        File cacheFile = cacheFile(sourceUrl);
        boolean loaded;
        try
        {
            // An existing but empty cache file counts as loaded with no entries, since readEntry
            // hits EOFException at once; any other read failure clears the flag and causes a
            // download.
            if (loaded = cacheFile.exists())
            {
                loadCache(cacheFile);
            }
        }
        catch (IOException e)
        {
            loaded = false;
        }
        if (!loaded)
        {
            downloadData(sourceUrl);
        }
        table = createTable();

        // Binding Enter and Shift+Enter to "none" stops the table from acting on them while it or
        // a child has focus.
        InputMap inputMap = table.getInputMap(JComponent
            .WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent
            .SHIFT_MASK), "none");
        // The select-all action found under the menu shortcut plus A is copied into the
        // window-wide map, so the shortcut selects all rows wherever focus is in the window.
        int shortcutMask = getToolkit().getMenuShortcutKeyMask();
        KeyStroke selectAllKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, shortcutMask);
        Object selectAllAction = inputMap.get(selectAllKey);
        table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(selectAllKey, selectAllAction);
        table.setSortingEnabled(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(800, 500));
        Box topBox = Box.createHorizontalBox();
        topBox.add(new JLabel(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Category", new Object[0])));
        topBox.add(createCategoryBox());
        topBox.add(Box.createHorizontalGlue());
        topBox.add(statusLabel);
        topBox.add(Box.createHorizontalGlue());

        JButton refreshButton = new JButton(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Refresh", new Object[0]));
        refreshButton.addActionListener(new RefreshListener(this, sourceUrl));
        topBox.add(refreshButton);

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(sourceFor(sourceUrl), BorderLayout.NORTH);
        northPanel.add(topBox, BorderLayout.SOUTH);
        animateBox = new JCheckBox(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Animate", new Object[0]));
        animateBox.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Animate2", new Object[0]));
        fastImportBox = new JCheckBox(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "FastImport", new Object[0]));
        fastImportBox.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "FastImport2", new Object[0]));
        fastImportBox.addActionListener(new FastImportListener(this));
        Box bottomBox = new Box(BoxLayout.X_AXIS);
        bottomBox.add(new SelectionCountLabel(table));
        bottomBox.add(Box.createHorizontalGlue());
        bottomBox.add(animateBox);
        bottomBox.add(fastImportBox);

        this.setLayout(new BorderLayout(5, 5));
        this.add(northPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(bottomBox, BorderLayout.SOUTH);
        // The listener removes itself after its first ancestorAdded, so the offer to refresh data
        // at least seven days old comes only the first time the panel is shown.
        addAncestorListener(new AncestorRefreshListener(this, cacheFile, sourceUrl));
    }

    @Override
    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName();
    }

    void downloadData(URL sourceUrl)
    {
        String q = AppUtils.getBundleText("Resources/Bundles/Label/Label",
            "ReadingData", new Object[0]) + "...";
        DelayedProgressMonitor monitor = new DelayedProgressMonitor(this, q, "");
        monitor.setMillisToDecideToPopup(1000);
        monitor.canceled = true;
        // The same address is both loaded and used to name the cache file that DownloadTask
        // rewrites; the task object is not kept.
        new DownloadTask(this, sourceUrl, monitor, sourceUrl);
    }

    void loadCache(File cacheFile)
        throws IOException
    {
        // Nothing is cleared before reading; the loop ends through EOFException, which is
        // swallowed, or through another IOException, which propagates before the downloaded time
        // is set.
        try (FileInputStream fileStream = new FileInputStream(cacheFile);
            BufferedInputStream bufferedStream =
                new BufferedInputStream(fileStream);
            DataInputStream dataStream = new DataInputStream(bufferedStream))
        {
            // reads entries until the end of the file
            while (true)
            {
                readEntry(dataStream);
            }
        }
        catch (EOFException e)
        {
        }

        setDownloadedTime(cacheFile.lastModified());
    }

    /**
     * Example: a source label pointing at ".../Ephemerides/Comets/" loses its trailing slash and
     * gives the file name "Comets", while ".../dat/ELEMENTS.COMET" gives "ELEMENTS.COMET". Sources
     * whose addresses share a last part share one file.
     */
    static File cacheFile(URL sourceUrl)
    {
        // Cache directory: "Application Data\AstroGrav" under the home directory on Windows,
        // ".SyviDor" elsewhere.
        String prefix = Platform.WINDOWS
            ? "Application Data\\" : ".";
        File directory = new File(System.getProperty("user.home"),
            prefix + "SyviDor");
        directory.mkdirs();
        String fileName = sourceFor(sourceUrl).getUrl().toString();
        if (fileName.endsWith("/"))
        {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        int slash = fileName.lastIndexOf('/');
        if (slash >= 0)
        {
            fileName = fileName.substring(slash + 1);
        }
        return new File(directory, fileName);
    }

    private String formatDownloaded(long time)
    {
        StringBuilder text = new StringBuilder(64);
        text.append(AppUtils.getBundleText("Resources/Bundles/Label/Label",
            "Downloaded", new Object[0]));
        text.append(": ");
        // A negative time shows "~" instead of a date, which is how the label reads before any
        // data is loaded.
        text.append(time >= 0 ? dateFormat.format(time) : "~");
        return text.toString();
    }

    final void setDownloadedTime(long time)
    {
        statusLabel.setText(formatDownloaded(time));
    }

    private static LinkLabel sourceFor(URL url)
    {
        String text = url.toString();
        // An address containing "/Soft07" is cut back to its directory, slash kept:
        // ".../Comets/Soft07Cmt.txt" becomes ".../Comets/". Other addresses are used whole.
        int index = text.lastIndexOf("/Soft07");
        if (index >= 0)
        {
            try
            {
                url = new URL(text.substring(0, index + 1));
            }
            catch (MalformedURLException e)
            {
                throw new InternalError();
            }
        }
        return new LinkLabel(url);
    }
}

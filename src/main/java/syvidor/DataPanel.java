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

    abstract void initialize();

    abstract void clearEntries();

    abstract void addEntry(String record);

    abstract void readEntry(DataInputStream localFile)
        throws IOException;

    abstract void writeEntry(DataOutputStream rmf)
        throws IOException;

    abstract DataTable createTable();

    abstract JComboBox createCategoryBox();

    DataTable table;
    /**
     * Field initializers run in order, so dateFormat is still null here. Passing -1 takes the "~"
     * branch and never touches it.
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
        // Runs inside the superclass constructor, before any subclass field initializers. So
        // initialize, readEntry and addEntry cannot rely on subclass fields that have
        // initializers.
        initialize();
        File cacheFile = cacheFile(sourceUrl);
        boolean loaded;
        try
        {
            // A cache that exists but fails to read falls back to a download. Entries read before
            // the failure are left as they are.
            if (loaded = cacheFile.exists())
            {
                loadCache(cacheFile);
            }
        }
        catch (IOException fllerGrundVar)
        {
            loaded = false;
        }
        if (!loaded)
        {
            downloadData(sourceUrl);
        }
        table = createTable();

        InputMap table171Var = table.getInputMap(JComponent
            .WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter and Shift+Enter are mapped to "none" so the table does not consume them.
        table171Var.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        table171Var.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent
            .SHIFT_MASK), "none");
        int clemVar = getToolkit().getMenuShortcutKeyMask();
        KeyStroke previousVar = KeyStroke.getKeyStroke(KeyEvent.VK_A, clemVar);
        Object scratchVar = table171Var.get(previousVar);
        // Copies the select-all binding into the window-wide map, so the shortcut works while
        // focus is elsewhere in the window.
        table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(previousVar, scratchVar);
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

        JPanel unneededVar = new JPanel(new BorderLayout());
        unneededVar.add(sourceFor(sourceUrl), BorderLayout.NORTH);
        unneededVar.add(topBox, BorderLayout.SOUTH);
        animateBox = new JCheckBox(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Animate", new Object[0]));
        animateBox.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Animate2", new Object[0]));
        fastImportBox = new JCheckBox(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "FastImport", new Object[0]));
        fastImportBox.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "FastImport2", new Object[0]));
        fastImportBox.addActionListener(new FastImportListener(this));
        Box acmeVar = new Box(BoxLayout.X_AXIS);
        acmeVar.add(new SelectionCountLabel(table));
        acmeVar.add(Box.createHorizontalGlue());
        acmeVar.add(animateBox);
        acmeVar.add(fastImportBox);

        this.setLayout(new BorderLayout(5, 5));
        this.add(unneededVar, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(acmeVar, BorderLayout.SOUTH);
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
        DelayedProgressMonitor getawayVar = new DelayedProgressMonitor(this, q, "");
        // The progress popup only appears if the task is still running after one second.
        getawayVar.setMillisToDecideToPopup(1000);
        getawayVar.canceled = true;
        new DownloadTask(this, sourceUrl, getawayVar, sourceUrl);
    }

    void loadCache(File cacheFile)
        throws IOException
    {
        try (FileInputStream fileStream = new FileInputStream(cacheFile);
            BufferedInputStream bufferedStream =
                new BufferedInputStream(fileStream);
            DataInputStream gFavor = new DataInputStream(bufferedStream))
        {
            // reads entries until the end of the file
            while (true)
            {
                // The only normal exit is EOFException. Any other IOException goes to the caller,
                // and the streams are closed before the catch runs.
                readEntry(gFavor);
            }
        }
        catch (EOFException Truece)
        {
        }

        setDownloadedTime(cacheFile.lastModified());
    }

    static File cacheFile(URL sourceUrl)
    {
        // Cache directory: "Application Data\AstroGrav" under the home directory on Windows,
        // ".SyviDor" elsewhere.
        String jamieVar = Platform.WINDOWS
            ? "Application Data\\" : ".";
        File e = new File(System.getProperty("user.home"),
            jamieVar + "SyviDor");
        e.mkdirs();
        // The file name is the last path segment of the link URL. For
        // ".../Ephemerides/Comets/Soft07Cmt.txt" that is "Comets", so each source needs a distinct
        // segment or two sources would share one cache file.
        String cutyVar = sourceFor(sourceUrl).getUrl().toString();
        if (cutyVar.endsWith("/"))
        {
            cutyVar = cutyVar.substring(0, cutyVar.length() - 1);
        }
        int littleVar = cutyVar.lastIndexOf('/');
        if (littleVar >= 0)
        {
            cutyVar = cutyVar.substring(littleVar + 1);
        }
        return new File(e, cutyVar);
    }

    private String formatDownloaded(long qmemory)
    {
        StringBuilder kk = new StringBuilder(64);
        kk.append(AppUtils.getBundleText("Resources/Bundles/Label/Label",
            "Downloaded", new Object[0]));
        kk.append(": ");
        // A negative time means no download yet and is shown as "~".
        kk.append(qmemory >= 0 ? dateFormat.format(qmemory) : "~");
        return kk.toString();
    }

    final void setDownloadedTime(long whirl)
    {
        statusLabel.setText(formatDownloaded(whirl));
    }

    private static LinkLabel sourceFor(URL spclVar)
    {
        String perugaVar = spclVar.toString();
        // Keeps everything up to and including the slash before "Soft07", so MPC links point at
        // their directory; other URLs are used unchanged.
        int newEVar = perugaVar.lastIndexOf("/Soft07");
        if (newEVar >= 0)
        {
            try
            {
                spclVar = new URL(perugaVar.substring(0, newEVar + 1));
            }
            catch (MalformedURLException called)
            {
                throw new InternalError();
            }
        }
        return new LinkLabel(spclVar);
    }
}

package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * A panel describing data from one source.
 */
public final class DataTablePanel extends JPanel {

    private JLabel statusLabel = new JLabel(buildStatusText(-1));
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);

    DataTable table;
    List primaryRows;
    List secondaryRows;

    static boolean assertionsDisabled = !DataTablePanel.class.desiredAssertionStatus();

    /**
     * Initializes the GUI, and tries to read the data file from disk, downloading it from the server on error.
     */
    public DataTablePanel(URL url, Parser source, String fileTitle) {

        // depending on type, configure assumptions.
        // create cache file name.
        final File file = cacheFileFor(url);
        final BaseTableModel store;
        if (source instanceof OrbitFileParser) {
            this.primaryRows = new ArrayList<AsteroidOrbit>();
            store = new AsteroidTableModel(this.primaryRows);
        } else if (source instanceof CometEntrySource) {
            this.secondaryRows = new ArrayList<CometEntry>();
            store = new CometTableModel(this.secondaryRows);
        } else {
            throw new IllegalArgumentException();
        }
        this.table = new DataTable(store);

        // modify input map, since we do not use the enter key.
        final InputMap inputMap = this.table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "none");

        // try to use cache, downloading on error.
        try {

            if (source instanceof OrbitFileParser) {

                readEntries(file, this.primaryRows);
                this.table.setModel(new AsteroidTableModel(this.primaryRows));

            } else if (assertionsDisabled || source instanceof CometEntrySource) {

                readEntries(file, this.secondaryRows);
                this.table.setModel(new CometTableModel(this.secondaryRows));

            } else {
                throw new AssertionError();
            }

        } catch (IOException e) {

            downloadData(url, source);
        }

        final HideableColumnModel colModel = (HideableColumnModel) this.table.getColumnModel();
        for (int i = colModel.getColumnCount(); --i >= 10;) {
            // hide all columns after the first ten.
            colModel.setShown(colModel.getColumn(i), false);
        }

        if (!(source instanceof OrbitFileParser)) {

            if (!assertionsDisabled && !(source instanceof CometEntrySource)) {
                throw new AssertionError();
            }

            // double the width of the second column.
            final TableColumn desctionColumn = colModel.getColumn(1);
            desctionColumn.setPreferredWidth(desctionColumn.getPreferredWidth() << 1);
        }

        if (source instanceof OrbitFileParser) {
            this.table.setSortColumn(1);

        } else if (assertionsDisabled || source instanceof CometEntrySource) {
            this.table.setSortColumn(0);

        } else {
            throw new AssertionError();
        }

        // disable auto resize.
        this.table.setShowHorizontalScrollBar(false);
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // attempt to get a panel of the default size.
        this.table.setPreferredScrollableViewportSize(new Dimension(800, 500));

        // build layout. url header, then data in table.
        final JPanel information = new JPanel(new BorderLayout());
        information.add(UrlHeader.create(url), BorderLayout.NORTH);
        information.add(this.statusLabel, BorderLayout.CENTER);

        final JButton refresh = new JButton(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Refresh", new Object[0]));
        refresh.addActionListener(new RefreshListener2(this, url, source));
        information.add(refresh, BorderLayout.EAST);

        final JPanel exportPanel = this.table.createExportPanel(fileTitle);

        // layout panel.
        setLayout(new BorderLayout(5, 5));
        add(information, BorderLayout.NORTH);
        add(exportPanel, BorderLayout.CENTER);

        // warn user if data is stale.
        addComponentListener(new StaleCheckListener(this, file, url, source));
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Returns a list of selected entries.
     * <p/>
     * The entry type depends on type of rows.
     */
    public final List getSelectedEntries() {

        final List originals = (this.primaryRows != null) ? this.primaryRows : this.secondaryRows;

        final int[] selectedRows = this.table.getSelectedRows();
        final List selectedEntries = new ArrayList(selectedRows.length);

        for (int i = 0; i < selectedRows.length; ++i) {
            // get selected index in sorted model, convert to index in main list.
            final int rowIndex = this.table.getSortedModel().convertSortedIndex(selectedRows[i]);
            selectedEntries.add((Record) originals.get(rowIndex));
        }
        return selectedEntries;
    }

    /**
     * Gets the data from the server and displays it in the table. If successful, writes it to cache file.
     * <p/>
     * The action finishes in <code>DownloadTask</code> once the task completes.
     */
    final void downloadData(URL url, Parser source) {
        final DelayedProgressMonitor dialog = new DelayedProgressMonitor(this, "Reading data...", "");
        dialog.setMillisToDecideToPopup(1000);
        dialog.canceled = true;
        new DownloadTask(this, url, dialog, source, url);
    }

    /**
     * Loads the entries from the local cache file.
     */
    private void readEntries(File file, List entryList) throws IOException {

        final FileInputStream inStream = new FileInputStream(file);
        final BufferedInputStream buffStream = new BufferedInputStream(inStream);
        final DataInputStream dataStream = new DataInputStream(buffStream);

        try {
            for (; ; ) {

                if (entryList == this.primaryRows) {

                    this.primaryRows.add(new AsteroidOrbit(dataStream));

                } else if (assertionsDisabled || entryList == this.secondaryRows) {

                    this.secondaryRows.add(new CometEntry(dataStream));

                } else {
                    throw new AssertionError();
                }
            }

        } catch (EOFException e) {
            dataStream.close();

            System.out.println("read: " + file + " (" + file.length() + " bytes)");

            // success. update status with date of last sync.
            updateStatus(file.lastModified());

        } finally {
            dataStream.close();
        }
    }

    static File cacheFileFor(URL url) {

        final String separator = (Platform.isWindows ? "Application Data\\" : ".");
        final File configDirectory = new File(System.getProperty("user.home"), separator + "SyviDor");
        configDirectory.mkdirs();

        String base = UrlHeader.create(url).getUrl().toString();

        // trim trailing slash, if present.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }

        // keep only the base name.
        final int slash = base.lastIndexOf('/');
        if (slash >= 0) {
            base = base.substring(slash + 1);
        }
        return new File(configDirectory, base);
    }

    private String buildStatusText(long date) {

        final StringBuilder text = new StringBuilder(64);
        text.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Downloaded", new Object[0]));
        text.append(": ");
        text.append((date >= 0) ? this.dateFormat.format(date) : "~");
        return text.toString();
    }

    final void updateStatus(long date) {
        this.statusLabel.setText(buildStatusText(date));
    }

    // whole days elapsed since the given time.
    static int calculateAgeInDays(long date) {
        return (int) (long) ((System.currentTimeMillis() - date) / 8.64E07);
    }
}

package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
    A sortable table component.  Automatically handles user preferences such
as tooltip behavior and has the ability to export itself to a tab-separated
file.
  */

public class DataTable extends SortedTable implements Streamable
{
    BaseTableModel tableModel;
    SortTableModel sortedModel;
    private RowHeader rowHeader;
    ColumnSelectorButton cornerButton;

    /** The file name offered when the table is exported. */
    String exportName;

    private boolean showHorizontalScrollBar;			/* Show horizontal scroll bar */
    private boolean tooltipsEnabled;

    /**
      Create a table from the specified data.
      */

    public DataTable(BaseTableModel tableModel)
    {
        super(tableModel);
        setModel(tableModel);

        // Initialize the column model.

        HideableColumnModel columnModel = new HideableColumnModel();
        setColumnModel(columnModel);
        createDefaultColumnsFromModel();

        // Create any custom cell renderers and add them to the table.

        setDefaultRenderer(Color.class, new ColorCellRenderer());
        setDefaultRenderer(Unit.class, new TruncatingCellRenderer(SwingConstants.LEFT));

        // Enable light-weight text rendering...

        setDefaultRenderer(String.class, new LightweightCellRenderer());

        registerComparators();

        // Install a few custom UI components and initialize preferences.

        setTableHeader(new ColumnHeader(this, columnModel, (byte)0));
        rowHeader = new RowHeader(this);
        cornerButton = new ColumnSelectorButton(this);

        // The horizontal scroll bar is shown while columns are not auto-resized.
        setShowHorizontalScrollBar(UserPreferences.isShowHorizontalScrollBar());
        setTooltipsEnabled(UserPreferences.isShowCellDetailPopups());
    } // DataTable()

    public String toString()
    {
        return getClass().getName();
    } // toString()

    ////////////////////////////////////////
    // DataTable class overrides          //
    ////////////////////////////////////////

    /**
      Install the row header and the column selector button in the enclosing
    scroll pane.
      */

    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();

        Container c1, c2;

        if ((c1 = getParent()) instanceof JViewport &&
            (c2 = c1.getParent()) instanceof JScrollPane)
        {
            JScrollPane scrollPane = (JScrollPane)c2;
            scrollPane.setRowHeaderView(rowHeader);
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerButton);
        } // if
    } // configureEnclosingScrollPane()

    /**
      Remove the row header and the corner button from the enclosing scroll
    pane after it is unconfigured.
      */

    protected void unconfigureEnclosingScrollPane()
    {
        super.unconfigureEnclosingScrollPane();

        Container c1, c2;

        if ((c1 = getParent()) instanceof JViewport &&
            (c2 = c1.getParent()) instanceof JScrollPane)
        {
            JScrollPane scrollPane = (JScrollPane)c2;
            scrollPane.setRowHeaderView(null);
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
        } // if
    } // unconfigureEnclosingScrollPane()

    /**
      Convert the cursor position to a row and column, and then return the cell
    text.
      */

    public String getToolTipText(MouseEvent e)
    {
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        int column = convertColumnIndexToModel(columnAtPoint(point));

        return (row >= 0 && column >= 0)
            ? tableModel.cellText(convertSortedIndex(row), column) : null;
    } // getToolTipText()

    ////////////////////////////////////////
    // DataTable class overrides          //
    ////////////////////////////////////////

    public void setModel(TableModel dataModel)
    {
        if (!(dataModel instanceof BaseTableModel))
            throw new IllegalArgumentException();

        tableModel = (BaseTableModel)dataModel;
        sortedModel = new SortTableModel(dataModel);
        super.setModel(sortedModel);

        registerComparators();
    } // setModel()

    public void read(DataInput in)
        throws IOException
    {
        byte type;

        if ((type = in.readByte()) == 0x01)
        {
            // Set the row height and restore the column order.

            setRowHeight(in.readInt());
            HideableColumnModel columnModel = (HideableColumnModel)this.columnModel;
            columnModel.reinsertColumns();

            // Update the column order and widths.

            TableColumn column;
            int i, j, k;

            for (i = 0; i < columnModel.getAllColumnCount(); ++i)
            {
                // Find the model index of the column that should be at this
                // index.

                k = in.readInt();

                // If the model index doesn't match, find the column in the
                // set and move it.

                if (columnModel.getAllColumn(i).getModelIndex() != k)
                {
                    j= i;

                    while (columnModel.getAllColumn(++j).getModelIndex() != k) ;
                    columnModel.moveColumn(j, i);
                } // if
            } // for

            for (i = 0; i < columnModel.getAllColumnCount(); ++i)
            {
                if ((k = in.readInt()) > 0)		/* Check for invalid width */
                    columnModel.getAllColumn(i).setPreferredWidth(k);

                columnModel.setShown
                    (columnModel.getAllColumn(i), in.readBoolean());

            } // for

            // Enable or disable the horizontal scroll bar and the tool tips.

            setShowHorizontalScrollBar(in.readBoolean());
            setTooltipsEnabled(in.readBoolean());

            // Reset the sorted column and sort direction.

            setSortColumn(in.readInt(), in.readBoolean());
        }
        else
            throw new UnknownRecordException(type);
    } // read()

    public void write(DataOutput out)
        throws IOException
    {
        out.writeByte(0x01);
        out.writeInt(getRowHeight());

        // Get the current column order and widths and write them out.

        HideableColumnModel columnModel = (HideableColumnModel)this.columnModel;
        int i;

        for (i = 0; i < columnModel.getAllColumnCount(); ++i)
            out.writeInt(columnModel.getAllColumn(i).getModelIndex());

        for (i = 0; i < columnModel.getAllColumnCount(); ++i)
        {
            TableColumn column = columnModel.getAllColumn(i);
            out.writeInt(column.getPreferredWidth());
            out.writeBoolean(columnModel.isShown(column));
        } // for

        out.writeBoolean(showHorizontalScrollBar);
        out.writeBoolean(tooltipsEnabled);
        out.writeInt(sortedModel.getSortColumn());
        out.writeBoolean(sortedModel.isAscending());
    } // write()

    ////////////////////////////////////////
    // DataTable class-specific code      //
    ////////////////////////////////////////

    public final BaseTableModel getTableModel()
    {
        return tableModel;
    } // getTableModel()

    public final SortTableModel getSortedModel()
    {
        return sortedModel;
    } // getSortedModel()

    public final boolean isShowHorizontalScrollBar()
    {
        return showHorizontalScrollBar;
    } // isShowHorizontalScrollBar()

    public final boolean isTooltipsEnabled()
    {
        return tooltipsEnabled;
    } // isTooltipsEnabled()

    /**
      Enable or disable the horizontal scroll bar.
      */

    public final void setShowHorizontalScrollBar(boolean enabled)
    {
        this.showHorizontalScrollBar = enabled;

        if (showHorizontalScrollBar)
            setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        else
            setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    } // setShowHorizontalScrollBar()

    /**
      Register the table with the JVM's tool tip manager.
      */

    public final void setTooltipsEnabled(boolean enabled)
    {
        this.tooltipsEnabled = enabled;

        // NOTE  The following statements handle the requested action immediately.

        ToolTipManager ttm = ToolTipManager.sharedInstance();

        if (enabled)
        {
            ttm.registerComponent(this);
            ttm.registerComponent(getTableHeader());
            ttm.registerComponent(rowHeader);
        }
        else
        {
            ttm.unregisterComponent(this);
            ttm.unregisterComponent(getTableHeader());
            ttm.unregisterComponent(rowHeader);
        } // else
    } // setTooltipsEnabled()

    /**
      Create a panel that has an Export button below the table.
      */

    public final JPanel createExportPanel(String title)
    {
        Box box = new Box(BoxLayout.X_AXIS);

        JButton button = new JButton
            (AppUtils.getBundleText("Resources/Bundles/Label/Label",
                "Export", new Object[0]) + "...");
        button.addActionListener(new ExportActionListener(this, title));
        box.add(button);

        if (getRowSelectionAllowed())
        {
            box.add(Box.createHorizontalGlue());
            box.add(new SelectionCountLabel(this));
        } // if

        JPanel p = new JPanel(new BorderLayout());
        p.add(new JScrollPane(this), BorderLayout.CENTER);
        p.add(box, BorderLayout.SOUTH);
        return p;
    } // createExportPanel()

    /**
      Create comparators for the sort table model.
      */

    private void registerComparators()
    {
        // Java language type `Color'.

        ColorComparator colorComparator = new ColorComparator();
        sortedModel.setComparator(Color.class, colorComparator);

        // Java language type `String'.

        sortedModel.setComparator(String.class, Collator.getInstance());
    } // registerComparators()

} // class DataTable

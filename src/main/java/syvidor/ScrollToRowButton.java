/*
 * Button that scrolls the table to where a typed value of the current sort column falls.
 * ScrollToRowListener collects the text. scrollToValue turns it into the column's type with
 * parseCell, binary searches the sorted model in its current direction and scrolls the chosen cell
 * into view. It beeps when the text doesn't yield a comparable value.
 */
package syvidor;

import java.awt.Rectangle;
import java.lang.reflect.Constructor;

import javax.swing.JButton;

/**
 * Scrolls to the row holding a typed-in value of the sort column.
 */

public class ScrollToRowButton extends JButton
{
    DataTable table;

    public ScrollToRowButton(DataTable table)
    {
        super();

        this.table = table;
        setIcon(AppUtils.loadImageIcon("Table/RowScroller.gif"));
        setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "ScrollToRow", new Object[0]) + "...");

        addActionListener(new ScrollToRowListener(this));
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return getClass().getName();
    }

    public final void scrollToValue(String input)
    {
        int rowCount = table.getRowCount();
        // An empty table returns before parsing, which parseCell's row 0 lookup requires.
        if (rowCount <= 0) return;
        int column = table.sortedModel.getSortColumn();

        Object item = parseCell(input, column);
        if ((item == null) || ! (item instanceof Comparable)) getToolkit().beep();
        else {
            // Strings are upper-cased on both sides so the search ignores case.
            if (item instanceof String) item = ((String)item).toUpperCase();

            SortTableModel model = table.sortedModel;
            Class columnClass = model.getColumnClass(column);

            // binary search for the value in the sorted column
            int sign = model.isAscending() ? 1 : -1;
            int low = 0, high = rowCount - 1;
            while (low <= high) {
                int middle = (low + high) >>> 1;
                Object value = model.getValueAt(middle, column);
                if (value instanceof String) value = ((String)value).toUpperCase();
                // Multiplying by sign flips each comparison for a descending sort, so one loop
                // serves both orders.
                int comp = sign * ((Comparable)item).compareTo(value);
                if (comp > 0) low = middle + 1;
                else if (comp < 0) high = middle - 1;
                else {
                    // On a match, these make high + 1 and low - 1 both equal middle, so the
                    // matched row is chosen in either order.
                    low = middle + 1;
                    high = middle - 1;
                    break;
                }
            }
            // Without a match this picks the row of the nearest larger value, clamped to the
            // table. Ascending 10, 20, 30 with input 25 ends at low 2, high 1, giving row 2.
            // Descending 30, 20, 10 ends at low 1, high 0, giving row 0. Both rows hold 30.
            int row = model.isAscending() ? Math.min(high + 1, rowCount - 1) : Math.max(low - 1, 0);

        // scroll to the row
            Rectangle rect = table.getCellRect(row, column, true);
            table.scrollRectToVisible(rect);
        }
    }

    private static boolean assertionsDisabled = ! ScrollToRowButton.class.desiredAssertionStatus();

    /**
     * Quantity columns parse with row 0's spec. Other types use a public constructor taking
     * one String, as Integer and Double have. Any exception gives null, which makes the caller
     * beep.
     */
    private Object parseCell(String input, int column)
    {
        if (! assertionsDisabled && table.getRowCount() <= 0) throw new AssertionError();
        SortTableModel model = table.sortedModel;
        Object value = null;

        // try a method to create object based on column type
        Class columnClass = model.getColumnClass(column);
        try {
            if (Quantity.class.isAssignableFrom(columnClass)) {
                // The unit is taken from row 0, so the input is read in the column's unit.
                Quantity cell = (Quantity)model.getValueAt(0, column);
                Quantity newValue = new Quantity(cell.getUnit());
                newValue.parseValue(input);
                value = newValue;
            }
            else {
                Constructor parser = findStringConstructor(columnClass);
                if (parser == null) value = null;
                else value = parser.newInstance(new Object[] { input });
            }
        }
        catch (Exception exception) {}

        return value;
    }

    static Constructor findStringConstructor(Class cleazz)
    {
        Constructor parser = null;

        Constructor[] cons = cleazz.getConstructors();
        // A class has at most one constructor with a single String parameter, so scan order
        // doesn't change the result; null means there is none.
        for (int a = cons.length; --a >= 0;) {
            Constructor cur = cons[a];
            Class[] params = cur.getParameterTypes();
            if ((params.length == 1) && (params[0] == String.class)) {
                parser = cur;
                break;
            }
        }

        return parser;
    }
}

/*
 * Turns a DataTable into fixed-width text lines, handed out one per next call: two caption lines,
 * a units line, a dashed separator, then one line per row. Each cell's text goes through
 * AppUtils.padOrClipAllLines at a character width derived from the column's pixel width. Cells get
 * one space on each side, and columns are joined by '|'. Columns follow view order, while names
 * and classes are looked up by model index. All lines are built in one reused StringBuilder, and
 * toString hands each out as a new String.
 */
package syvidor;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * Lines of text in a DataTable.
 */

final class TableTextLines implements LineSource
{
    private DataTable table;
    private int lineIndex;
    private NumberFormat numberFormat;
    private ColorFormatter colorFormat;
    private StringBuilder lineBuffer;

    public TableTextLines(DataTable table)
    {
        super();

        this.table = table;
        // The first four next calls return the header lines. Row output starts once this
        // reaches 0.
        lineIndex = -4;
        numberFormat = new DecimalFormat();
        colorFormat = new ColorFormatter();
        new SimpleDateFormat(AppSettings.getDatePattern().concat(", HH:mm:ss"));
        lineBuffer = new StringBuilder();
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * {@inheritDoc}
     */

    public final boolean hasNext()
    {
        // With zero rows this still allows the four header lines, as lineIndex runs from -4 up to
        // 0.
        return lineIndex < table.getRowCount();
    }

    /**
     * {@inheritDoc}
     */

    public final String next()
    {
        String line;

        if (lineIndex == -4) line = column1Names();
        else if (lineIndex == -3) line = column2Names();
        else if (lineIndex == -2) line = units();
        else if (lineIndex == -1) line = separatorLine();
        else line = rowText(lineIndex);
        ++lineIndex;
        return line;
    }

    /**
     * Caption text is the name before its last " (" unit suffix. A caption longer than the width
     * is cut at breakIndex, or at the width when it has no space. "Maximum Distance" at width 10
     * gives "Maximum", and column2Names gives "Distance".
     */
    private String column1Names() {
        lineBuffer.setLength(0);
        for (int a = 0; a < table.getColumnModel().getColumnCount(); ++a) {
            if (a != 0) lineBuffer.append('|');
            String caption = columnName(a);
            int index = caption.lastIndexOf(" (");
            if (index >= 0) caption = caption.substring(0, index);
            int width = columnWidth(a);
            if (caption.length() > width) {
                if (caption.indexOf(" ") < 0) caption = caption.substring(0, width);
                else caption = caption.substring(0, breakIndex(caption));
            }
            caption = AppUtils.padOrClipAllLines(caption, width);
            lineBuffer.append(' ').append(caption).append(' ');
        }
        return lineBuffer.toString();
    }

    private String column2Names() {
        lineBuffer.setLength(0);
        for (int a = 0; a < table.getColumnModel().getColumnCount(); ++a) {
            if (a != 0) lineBuffer.append('|');
            String caption = columnName(a);
            int index = caption.lastIndexOf(" (");
            if (index >= 0) caption = caption.substring(0, index);
            int width = columnWidth(a);
            // A caption that fit on the first line leaves this one blank. One with no space shows
            // only spaces, and its tail is dropped.
            if (caption.length() <= width) caption = "";
            else {
                if (caption.indexOf(" ") < 0)
                    caption = AppUtils.repeatChar(width, ' ');
                else caption = caption.substring(breakIndex(caption) + 1);
            }
            caption = AppUtils.padOrClipAllLines(caption, width);
            lineBuffer.append(' ').append(caption).append(' ');
        }
        return lineBuffer.toString();
    }

    private String units() {
        lineBuffer.setLength(0);
        for (int a = 0; a < table.getColumnModel().getColumnCount(); ++a) {
            if (a != 0) lineBuffer.append('|');
            String units;
            Class type = columnClass(a);

            // Color columns show the first letters of the localized Red, Green and Blue labels in
            // parentheses.
            if (Color.class.isAssignableFrom(type)) {
                units = "(" + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Red",   new Object[0]).charAt(0)
                            + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Green", new Object[0]).charAt(0)
                            + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Blue",  new Object[0]).charAt(0) + ")";
            }
            else {
                units = columnName(a);
                int index = units.lastIndexOf(" (");
                // Keeps the suffix from "(" onward, simplified; a name without " (" gets a blank
                // units cell.
                if (index >= 0) units = AppUtils.simplifyUnits(units.substring(index + 1));
                else units = "";
            }
            int width = columnWidth(a);
            units = AppUtils.padOrClipAllLines(units, width);
            lineBuffer.append(' ').append(units).append(' ');
        }
        return lineBuffer.toString();
    }

    private String separatorLine() {
        lineBuffer.setLength(0);
        for (int a = 0; a < table.getColumnModel().getColumnCount(); ++a) {
            if (a != 0) lineBuffer.append('|');
            // Each part is the width plus two dashes, matching a cell's width plus its two spaces,
            // so the '|' marks line up.
            String dashes = AppUtils.repeatChar(columnWidth(a), '-');
            lineBuffer.append('-').append(dashes).append('-');
        }
        return lineBuffer.toString();
    }

    /**
     * Formats one data row. Integer and Long go through the shared DecimalFormat. Other numbers
     * and Quantity are formatted to fit the width. Color is shown as red, green and blue
     * components, and anything else by toString.
     */
    private String rowText(int row) {
        String value;

        lineBuffer.setLength(0);
        for (int a = 0; a < table.getColumnModel().getColumnCount(); ++a) {
            if (a != 0) lineBuffer.append('|');
            int width = columnWidth(a);
            // getValueAt takes the view column a, the same index used by columnWidth and the
            // headers.
            Object val = table.getValueAt(row, a);

            if ((val instanceof Integer) || (val instanceof Long)) value = numberFormat.format(val);
            else if (val instanceof Number) {
                value = fitted(DefaultUnits.numberFormatter, ((Number)val).doubleValue(), width);
            }
            else if (val instanceof Quantity) {
                Quantity ev = (Quantity)val;
                // A date's precision is the count of characters to drop, not a width: it is
                // written whole and clipped below.
                value = ev.getUnit().getDimension() == Dimension2.DATE ? ev.formatValue() : fitted(ev.getUnit(), ev.getValue(), width);
            }
            else if (val instanceof Color) {
                Color color = (Color)val;
                int[] comps = { color.getRed(), color.getGreen(), color.getBlue() };
                value = colorFormat.format(comps);
            }
            else value = val.toString();
            // Unit simplification is applied to every cell's text, whatever its type.
            value = AppUtils.simplifyUnits(value);
            value = AppUtils.padOrClipAllLines(value, width);
            lineBuffer.append(' ').append(value).append(' ');
        }
        return lineBuffer.toString();
    }

    /** Formats a value to as many significant digits as let the whole text, exponent and all, fit the width. */
    private static String fitted(Unit unit, double value, int width) {
        // Starts at width digits and drops one at a time until the text fits or only one digit is
        // left. At one digit the text may still be too long, and the caller then passes it through
        // padOrClipAllLines.
        String text = unit.format(value, width);
        for (int digits = width; text.length() > width && digits > 1; ) text = unit.format(value, --digits);
        return text;
    }

    private String columnName(int column) {
        // Converts the view index to the model index before asking the model.
        return table.getModel().getColumnName(table.convertColumnIndexToModel(column));
    }

    private Class columnClass(int column) {
        return table.getModel().getColumnClass(table.convertColumnIndexToModel(column));
    }

    private int columnWidth(int column) {
        int numChars;

        Class type = columnClass(column);
        if (Color.class.isAssignableFrom(type)) return 11;
        numChars = 10;
        // Row 0 decides: dates and non-numeric values get 12 characters per 6 font-size pixels and
        // numbers get 10. An empty table uses 10, and Color columns were already fixed at 11
        // above.
        if (table.getRowCount() > 0) {
            Object val = table.getValueAt(0, column);
            if (val instanceof Quantity) {
                Quantity ev = (Quantity)val;
                if (ev.getUnit().getDimension() == Dimension2.DATE) numChars = 12;
            }
            else if (!(val instanceof Number)) numChars = 12;
        }
        // Integer division from pixels to characters. A 120-pixel column with font size 12 gives
        // 10 * 120 / 72 = 16 characters for numbers and 12 * 120 / 72 = 20 otherwise.
        return (numChars * table.getColumnModel().getColumn(column).getWidth()) / (6 * table.getFont().getSize());
    }

    private static boolean assertionsDisabled = ! DataTable.class.desiredAssertionStatus();

    /**
     * Finds the space nearest the middle of a string, for splitting a caption over two lines.
     */

    private static int breakIndex(String str) {
        // Callers only pass strings containing a space, which this assertion checks when
        // assertions are on.
        if (! assertionsDisabled && str.indexOf(" ") < 0) throw new AssertionError();
        String first  = str.substring(0, str.length() / 2);
        String second = str.substring(str.length() / 2);
        int lastSpace  = first.lastIndexOf(" ");
        int firstSpace = second.indexOf(" ");
        // The space closest to the middle wins, and a tie goes to the second half. "Ab cd ef"
        // splits into halves "Ab c" and "d ef", at distances 2 and 1, giving index 5 and the lines
        // "Ab cd" and "ef".
        if (lastSpace  < 0) return first.length() + firstSpace;
        if (firstSpace < 0) return            lastSpace;
        if (first.length() - lastSpace < firstSpace) return lastSpace;
        return first.length() + firstSpace;
    }
}

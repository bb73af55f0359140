package syvidor;

/**
 * One row per call; rows after the first are separated by <br>.
 */
final class TooltipBuilder
{
    private StringBuilder html;

    // Constructor
    public TooltipBuilder()
    {
        this.html = new StringBuilder(200);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    // API
    // ---

    // Return the formatted tooltip; the closing tag is removed again afterwards
    @Override
    public final String toString()
    {
        // "</html>" is 7 characters long. Removing it again keeps the buffer open, so rows can
        // still be added and toString called repeatedly.
        html.append("</html>");
        String result = html.toString();
        html.setLength(html.length() - 7);
        return result;
    }

    // Add a labelled line
    public final void addLabelLine(String label, String sv)
    {
        appendRow(AppUtils.getBundleText("Resources/Bundles/Label/Label", label, new Object[0]), sv, null);
    }

    // Add a labelled line with a formatted value and its unit
    public final void addLabelValue(String label, Unit map, double v, int ps)
    {
        appendRow(AppUtils.getBundleText("Resources/Bundles/Label/Label", label, new Object[0]), map.format(v, ps), map.getSymbol());
    }

    // Append a single line
    private void appendRow(String label, String sv, String unitString)
    {
        // Start the document or a new line
        html.append(html.length() == 0 ? "<html>" : "<br>");
        html.append("&nbsp;").append(label);

        // A null value shows only the label, and a unit appears only together with a value.
        if (sv != null)
        {
            html.append(": ").append(sv);
            if (unitString != null)
            {
                html.append(" ").append(unitString);
            }
        }
    }
}

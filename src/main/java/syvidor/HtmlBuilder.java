package syvidor;

/**
 * Represents an HTML-buffer.
 */
final class HtmlBuilder {

    /**
     * The buffer for the description.
     */
    private StringBuilder buffer = new StringBuilder(200);

    /**
     * Initializes a new instance of the class.
     */
    public HtmlBuilder() {
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Gets the HTML text built so far.
     * 
     * @return the closed HTML text.
     */
    public String toString() {
        this.buffer.append("</html>");
        String result = this.buffer.toString();
        this.buffer.setLength(this.buffer.length() - 7);
        return result;
    }

    /**
     * Adds a row of text to the buffer.
     * 
     * @param label
     *            the label of the row of text.
     * @param text
     *            the text.
     */
    public void addRow(final String label, final String text) {
        this.appendRow(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", label), text, null);
    }

    /**
     * Adds a measured quantity to the buffer.
     * 
     * @param label
     *            the label of the quantity.
     * @param unit
     *            the unit of the measured quantity.
     * @param magnitude
     *            the magnitude of the quantity.
     * @param digits
     *            the number of digits to be precisely represented.
     * @throws NullPointerException
     *             if {@code unit} is {@code null}.
     */
    public void addQuantity(final String label, final Unit unit,
        final double magnitude, final int digits) {
        this.appendRow(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", label), unit.
            format(magnitude, digits), unit.getSymbol());
    }

    /**
     * Adds a line of text.
     * 
     * @param label
     *            the label of the row.
     * @param text
     *            the text to be appended after the label.
     * @param unitSymbol
     *            the symbol to be appended after the text.
     */
    private void appendRow(final String label, final String text,
        final String unitSymbol) {
        this.buffer.append(this.buffer.length() == 0 ? "<html>" : "<br>");
        this.buffer.append("&nbsp;").append(label);
        if (text != null) {
            this.buffer.append(": ").append(text);
            if (unitSymbol != null) {
                this.buffer.append(" ").append(unitSymbol);
            }
        }
    }

}

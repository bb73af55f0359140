package syvidor;

import javax.swing.JComboBox;

public final class ChoiceComboBox extends JComboBox {

    
    /**
     * Choices are added in array order; the renderer looks at the next row, so sub-entries must
     * follow their parent.
     */
    public ChoiceComboBox(BodyType[] choices) {
        super();

        for (int i = 0; i < choices.length; i++)
            addItem(choices[i]);

        setEditable(false);
        // Up to 60 rows are shown before the popup scrolls.
        setMaximumRowCount(60);
        setRenderer(new SubEntryRenderer());
    }

    /**
     * A box of units, as the unit control of a ParameterEntry; style is the format code of
     * formatLabel.
     */
    public ChoiceComboBox(Unit[] choices, int style) {
        super();

        for (int i = 0; i < choices.length; i++)
            addItem(choices[i]);

        setEditable(false);
        setRenderer(new ChoiceRenderer(style, choices));
    }

    /** The unit's text in the given style, as UnitComboBox.formatItem gives it. */
    static String formatLabel(Unit unit, int style) {
        return UnitComboBox.formatItem(unit, style);
    }

    /** The long name followed by the symbol, whatever the style. */
    static String formatTooltip(Unit unit, int style) {
        return UnitComboBox.formatItem(unit, 2);
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }
}

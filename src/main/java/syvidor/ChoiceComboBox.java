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


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }
}

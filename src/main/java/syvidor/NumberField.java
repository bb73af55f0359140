/*
 * Pairs an integer text field with a label built from resource-bundle text for an element key. The
 * field's document is a FilteredDocument, which reads format and field back from this object to
 * reject edits that do not parse. setValue stores a number and rewrites the text through the
 * integer format. getValue parses whatever the text currently holds, so after the user types the
 * two can differ.
 */
package syvidor;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NumberField
{
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName() + ": " + field.getText();
    }

    /**
     * Reads the live text, not the stored value. The filter allows an empty field, and that text
     * fails to parse, surfacing here as a RuntimeException that wraps the ParseException.
     */
    public final long getValue()
    {
        try
        {
            return format.parse(field.getText()).longValue();
        }
        catch (ParseException parseexception)
        {
            throw new RuntimeException(parseexception);
        }
    }

    public final JLabel getLabel()
    {
        return label;
    }

    public final JTextField getField()
    {
        return field;
    }

    /**
     * The only way to change the stored value; the text is regenerated from it, so setValue(1234)
     * shows 1,234 in a locale that groups thousands.
     */
    public final void setValue(long l)
    {
        value = l;
        updateText();
    }

    private void updateText()
    {
        field.setText(format.format(value));
    }

    private String elementKey;
    private long value;
    private JLabel label;
    JTextField field;
    /**
     * Selects the label layout in the constructor's switch. It is set to 2 just before the switch,
     * so the short name is used.
     */
    private int displayMode;
    NumberFormat format;

    /**
     * Default field: no element key, so the label stays empty, and ten columns, reached through
     * the private byte constructor.
     */
    public NumberField()
    {
        this((byte)0);
    }

    private NumberField(byte byte0)
    {
        this(null, 10);
    }

    public NumberField(String s, int i)
    {
        // The format is created before the document is installed, because FilteredDocument
        // consults it on every edit, including the initial text written by updateText.
        format = NumberFormat.getIntegerInstance();
        elementKey = s;
        value = 0L;
        label = new JLabel();
        displayMode = 2;
        field = new JTextField(i);
        field.setDocument(new FilteredDocument(this));
        field.addMouseListener(new TextEditPopup(field));
        AppUtils.installFieldListener(field);
        if (elementKey != null)
        {
            String s1;
            // Each case fetches bundle entries named by the key plus a suffix such as +Symbol or
            // +ShortName. The combined cases join two entries; case 7, for example, gives
            // "Abbreviation (Symbol)".
            switch (displayMode)
            {
                case 0:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]);
                    break;

                case 1:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Abbreviation", new Object[0]);
                    break;

                case 2:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+ShortName", new Object[0]);
                    break;

                case 3:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+LongName", new Object[0]);
                    break;

                case 4:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ": "
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Abbreviation", new Object[0]);
                    break;

                case 5:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ": "
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+ShortName", new Object[0]);
                    break;

                case 6:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ": "
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+LongName", new Object[0]);
                    break;

                case 7:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Abbreviation", new Object[0]) + " ("
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ")";
                    break;

                case 8:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+ShortName", new Object[0]) + " ("
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ")";
                    break;

                case 9:
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+LongName", new Object[0]) + " ("
                            + AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Symbol", new Object[0]) + ")";
                    break;

                default:
                    throw new AssertionError();
            }
            label.setText(s1);
            label.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", elementKey + "+Description", new Object[0]));
            // Links the label to the field, so the label's mnemonic, if one is set, moves focus to
            // the field.
            label.setLabelFor(field);
        }
        // Shows the initial value 0.
        updateText();
    }

}

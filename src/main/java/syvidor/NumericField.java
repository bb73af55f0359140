/*
 * Pairs a label with a text field holding a long written by the default-locale integer
 * NumberFormat. The constructor picks the label text from resource bundles by labelStyle, installs
 * a NumericDocument that reads format and textField to vet every edit, then writes the starting
 * value. setValue stores a value and rewrites the text, while getValue parses whatever text is
 * shown, so the two can differ after the user types. createPanel places the label to the left of
 * the field.
 */
package syvidor;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Labelled text field for a long value. Typing is limited by NumericDocument to text the
 * integer format fully parses.
 */
public class NumericField {
	
	private String labelKey;
	private long value;
	JLabel label;
	public JTextField textField;
	private int labelStyle;
	
	/**
	 * NumericDocument parses with this same format, so changing it changes which keystrokes are
	 * accepted as well as how values are shown.
	 */
	NumberFormat format = NumberFormat.getIntegerInstance();
	
	public NumericField() {
		this('\0');
	}
	
	public NumericField(byte byteValue) {
		this('\0');
	}
	
	/**
	 * Delegate for both public no-argument forms: no label key, value 0 and 10 columns; with a
	 * null key the style 3 is never read and the label stays blank.
	 */
	private NumericField(char charValue) {
		this(null, 0L, 3, 10);
	}
	
	public NumericField(String labelKey, long value, int labelStyle, int columns) {
		
		this.labelKey = labelKey;
		this.value = value;
		
		label = new JLabel();
		
		this.labelStyle = labelStyle;
		
		textField = new JTextField(columns);
		// The document goes in before updateText, so the first setText also passes the filter: it
		// removes the old text, and the empty string passes because parsing stops at index 0,
		// which equals its length.
		textField.setDocument(new NumericDocument(this));
		textField.addMouseListener(new TextEditPopup(textField));
		AppUtils.installFieldListener(textField);
		
		/* set label text and tool tip according to label style */
		
		if (this.labelKey != null) {
			String text;
			// Style 0 reads the Label bundle; 1 to 4 read one Element suffix; 5 to 7 join "+2" and
			// another suffix with ": "; 8 to 10 put "+2" in parentheses after another. For style 6
			// and key K the text is the text of "K+2", then ": ", then that of "K+10". Any other
			// style throws AssertionError.
			switch (this.labelStyle) {
				case 0:
					text = AppUtils.getBundleText("Resources/Bundles/Label/Label", this.labelKey);
					break;
				case 1:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2");
					break;
				case 2:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+5");
					break;
				case 3:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+10");
					break;
				case 4:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+20");
					break;
				case 5:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ": "
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+5");
					break;
				case 6:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ": "
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+10");
					break;
				case 7:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ": "
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+20");
					break;
				case 8:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+5") + " ("
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ")";
					break;
				case 9:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+10") + " ("
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ")";
					break;
				case 10:
					text = AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+20") + " ("
					+ AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+2") + ")";
					break;
				default:
					throw new AssertionError();
			}
			label.setText(text);
			// Only the Element bundle styles get a tooltip, taken from the "+50" key.
			if (this.labelStyle != 0) {
				label.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", this.labelKey + "+50"));
			}
			label.setLabelFor(textField);
		}
		
		updateText();
	}
	
	// -------------------- <Object> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * @see Object#toString
	 */
	@Override
	public String toString() {
		return getClass().getName() + ": " + textField.getText();
	}
	
	// -------------------- <LongField> --------------------
	
	
	public final long getValue() {
		try {
			// This reads the current text, not the stored value, so edits count. Empty text passes
			// the filter and reads as 0, which the fields' verifiers then reject or accept.
			String text = textField.getText();
			return format.parse(text.isEmpty() ? "0" : text).longValue();
		}
		catch (ParseException parseException) {
			// A ParseException becomes an unchecked RuntimeException.
			throw new RuntimeException(parseException);
		}
	}
	
	/**
	 * The stored value is read only by updateText; getValue ignores it.
	 */
	public final void setValue(long value) {
		this.value = value;
		updateText();
	}
	
	public final void setEditable(boolean editable) {
		textField.setEditable(editable);
	}
	
	public final JPanel createPanel() {
		
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		// "West" and "Center" are the BorderLayout constraint strings, with 5-pixel gaps between
		// regions.
		panel.add(label, "West");
		panel.add(textField, "Center");
		return panel;
	}
	
	private void updateText() {
		textField.setText(format.format(value));
	}
	
}

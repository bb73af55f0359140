package syvidor;

import java.text.ParsePosition;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts an edit only if the resulting text is fully parsed by the field's format.
 * Otherwise it gives error feedback.
 */
final class NumericDocument extends PlainDocument {
	
	private NumericField field;
	
	public NumericDocument(NumericField field) {
		this.field = field;
	}
	
	// -------------------- <NumericDocument> --------------------
	
	
	/**
	 * @see Object#finalize
	 */
	@Override
	protected final void finalize()
	throws Throwable {
		super.finalize();
	}
	
	/**
	 * This method is called when inserting text into the document.<p>
	 *
	 * @see PlainDocument#insertString
	 */
	@Override
	public final void insertString(int offset, String str, AttributeSet attrs)
	throws BadLocationException {
		
		String oldString = getText(0, getLength());
		// The text is checked as it would be after the edit. For example, inserting "a" into "12"
		// gives "12a", which is rejected.
		String newString = oldString.substring(0, offset) + str + oldString.substring(offset);
		if (isValidText(newString)) {
			super.insertString(offset, str, attrs);
		}
		else {
			UIManager.getLookAndFeel().provideErrorFeedback(field.textField);
		}
	}
	
	/**
	 * This method is called when removing text from the document.<p>
	 *
	 * @see PlainDocument#remove
	 */
	@Override
	public final void remove(int offset, int length)
	throws BadLocationException {
		
		String oldString = getText(0, getLength());
		// Deletions are checked too, so removing a digit that would leave text that no longer
		// parses is refused.
		String newString = oldString.substring(0, offset) + oldString.substring(offset + length);
		if (isValidText(newString)) {
			super.remove(offset, length);
		}
		else
			UIManager.getLookAndFeel().provideErrorFeedback(field.textField);
	}
	
	/**
	 * Checks whether the whole string parses with the field's number format.<p>
	 *
	 * @param str String to be tested.
	 * @return true if the entire string was parsed.
	 */
	private boolean isValidText(String str) {
		
		/* parse string as number format */
		
		ParsePosition position = new ParsePosition(0);
		// The parse result is ignored. Only how far parsing got matters.
		field.format.parse(str, position);
		
		// Empty text is accepted because the index 0 equals the length 0. A lone "-" is rejected
		// because nothing parses.
		if (position.getIndex() == str.length()) {
			return true;
		}
		else {
			return false;
		}
	}
	
}

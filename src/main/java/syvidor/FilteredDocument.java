/*
 * Text model for a NumberField that refuses any edit whose resulting text the field's number
 * format cannot parse in full. Each insert or remove first builds the would-be text and checks it.
 * Only then does it pass the edit to PlainDocument. A refused edit leaves the text unchanged and
 * triggers the look and feel's error feedback on the field.
 */
package syvidor;

import java.text.ParsePosition;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class FilteredDocument extends PlainDocument
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException
    {
        String s1 = getText(0, getLength());
        String s2 = s1.substring(0, i) + s + s1.substring(i);
        if (isValidText(s2))
            super.insertString(i, s, attributeset);
        else
            UIManager.getLookAndFeel().provideErrorFeedback(owner.field);
    }

    @Override
    public final void remove(int i, int j) throws BadLocationException
    {
        String s = getText(0, getLength());
        String s1 = s.substring(0, i) + s.substring(i + j);
        if (isValidText(s1))
            super.remove(i, j);
        else
            UIManager.getLookAndFeel().provideErrorFeedback(owner.field);
    }

    private boolean isValidText(String s)
    {
        ParsePosition parseposition = new ParsePosition(0);
        owner.format.parse(s, parseposition);
        // Valid only if parsing consumed every character. "12a" stops at index 2 of 3 and is
        // refused, while an empty string stays at index 0 of 0 and is accepted, so the field can
        // be cleared.
        return parseposition.getIndex() == s.length();
    }

    private NumberField owner;

    public FilteredDocument(NumberField numberfield)
    {
        super();
        owner = numberfield;
    }
}

/*
 * Text model for a ParameterEntry's field that rejects edits which would leave the text
 * unparseable. Each insert or remove first builds the text as it would look afterwards and checks
 * it with isAcceptable. Only an accepted edit reaches PlainDocument; a rejected one leaves the
 * text unchanged and gives the look-and-feel error feedback on the editor's text field.
 */
package syvidor;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 A ValidatingDocument intercepts editing events
 and ensures that the text is always in a valid 
 format as defined by the associated Quantity.
*/
final class ValidatingDocument extends PlainDocument
  {
    private ParameterEntry editor;

    public ValidatingDocument(ParameterEntry editor)
      {
        super();
        this.editor = editor;
      }

      protected final void finalize() throws Throwable
        {
          super.finalize();
        }

/**
*  Overrides of javax.swing.text.PlainDocument
*/
    public final void insertString
      (int offset, String str, AttributeSet a)
      throws BadLocationException
      {
        String s = getText(0, getLength());
        // Example: text "12" with "3" inserted at offset 1 gives "132", and that string is
        // checked.
        String result = s.substring(0, offset) + str + s.substring(offset);
        if(isAcceptable(result))
          { super.insertString(offset, str, a); }
        else
          {
            UIManager.getLookAndFeel().provideErrorFeedback(editor.textField);
          }
      }

    public final void remove(int offset, int len)
      throws BadLocationException
      {
        String s = getText(0, getLength());
        // Example: removing 1 character at offset 0 from "132" checks "32".
        String result = s.substring(0, offset) + s.substring(offset + len);
        if(isAcceptable(result))
          { super.remove(offset, len); }
        else
          {
            UIManager.getLookAndFeel().provideErrorFeedback(editor.textField);
          }
      }

/**
*  Helper methods
*/
    private boolean isAcceptable(String s)
      {
        // Only compound units are checked, by parsing through the model; for any other unit every
        // edit is accepted.
        if(editor.model.getUnit().isCompound())
          {
            try { editor.model.parseValue(s); }
            catch(ParseException pe) { return false; }
          }
        return true;
      }
  }

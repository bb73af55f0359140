/*
 * Selects all text in a field when it gains permanent focus, but not when that focus follows a
 * mouse press on the field. A press on an enabled, unfocused field sets the handled flag that
 * focusGained then sees, a permanent focus loss clears the flag, and temporary focus changes leave
 * it unchanged.
 */
package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public final class SelectAllOnFocus extends MouseAdapter implements FocusListener
{
    private JTextField textField;
    private boolean selectionHandled;


    public SelectAllOnFocus(JTextField textField)
    {
        this.textField = textField;
    }


    protected final void finalize() throws Throwable
    {
        super.finalize();
    }


    public final void mousePressed(MouseEvent evt)
    {
        if (textField.isEnabled() && !textField.isFocusOwner())
            selectionHandled = true;
    }


    public final void focusGained(FocusEvent evt)
    {
        if (textField.isEnabled() &&
                !evt.isTemporary() &&
                !selectionHandled) {
            textField.selectAll();
            selectionHandled = true;
        }
    }


    public final void focusLost(FocusEvent evt)
    {
        if (!evt.isTemporary())
            selectionHandled = false;
    }

}

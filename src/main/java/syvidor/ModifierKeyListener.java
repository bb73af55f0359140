package syvidor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listens for modifier key changes and updates the view's cursor accordingly.
 */
final class ModifierKeyListener
    implements KeyListener
{

    private ViewPanel view;

    /**
     * The menu shortcut key is Meta where the toolkit reports META_MASK, otherwise Ctrl. It is
     * stored as the extended DOWN mask because it is compared with getModifiersEx values.
     */
    private final int shortcutMask;

    // INSTANCE

    private int modifiers;

    // CONSTRUCTORS

    public ModifierKeyListener(ViewPanel view)
    {
        super();
        this.view = view;
        this.shortcutMask = ((view.getToolkit().getMenuShortcutKeyMask() == KeyEvent.META_MASK)?
            KeyEvent.META_DOWN_MASK:KeyEvent.CTRL_DOWN_MASK);
        // -1 differs from 0, so the handleModifiers(0) call below always installs the select
        // cursor at start.
        this.modifiers = -1;
        handleModifiers(0);
    }

    /**
     * No resources to finalize.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    // PUBLIC METHODS

    /**
     * Updates cursor for changed modifiers.
     */
    @Override
    public final void keyPressed(KeyEvent event)
    {
        handleModifiers(event.getModifiersEx());
    }

    /**
     * Updates cursor for changed modifiers.
     */
    @Override
    public final void keyReleased(KeyEvent event)
    {
        handleModifiers(event.getModifiersEx());
    }

    /**
     * Does nothing.
     */
    @Override
    public final void keyTyped(KeyEvent event)
    {

    }

    // PRIVATE METHODS

    /**
     * Helper method to choose the right cursor based on currently pressed modifiers.
     *
     * @param modifiers extended modifier flags of the current event
     */
    private void handleModifiers(int modifiers)
    {
        // The cursor is only reset when the modifiers change, so key repeats do not call setCursor
        // each time.
        if (this.modifiers != modifiers)
        {
            this.modifiers = modifiers;
            boolean alt = ((modifiers & KeyEvent.ALT_DOWN_MASK) != 0);
            boolean shift = ((modifiers & KeyEvent.SHIFT_DOWN_MASK) != 0);
            boolean command = ((modifiers & shortcutMask) != 0);
            // The three-key case is tested first because it would also match every two-key pair.
            // It shows the same cursor as shift plus command.
            if (alt && shift && command)
            {
                view.setModeCursor(view.angleCursors);
            }
            else
            if (alt && shift)
            {
                view.setModeCursor(view.fixCursors);
            }
            else
            if (alt && command)
            {
                view.setModeCursor(view.viewFromCursors);
            }
            else
            if (shift && command)
            {
                view.setModeCursor(view.angleCursors);
            }
            else
            {
                // Any single modifier, or none, gives the select cursor.
                view.setModeCursor(view.selectCursors);
            }
        }
    }

}

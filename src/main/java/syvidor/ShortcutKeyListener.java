package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A listener for keyboard shortcuts in full screen mode.
 */
final class ShortcutKeyListener extends KeyAdapter
{
    private AppFrame window;

    /**
     * Creates a new listener for working with keyboard shortcuts.
     *
     * @param window the full screen window.
     */
    ShortcutKeyListener(AppFrame window)
    {
        super();

        this.window = window;
    }

    /**
     * Detects keyboard events for shortcut handling.
     *
     * @param event the key event.
     */
    @Override
    public final void keyPressed(KeyEvent event)
    {
        // Each test needs exactly its modifiers plus the platform menu shortcut key. The tests
        // therefore never overlap, and their order does not decide which action runs.
        if (matchesShortcut(event, InputEvent.SHIFT_MASK, KeyEvent.VK_K))
            runAction(new ZoomMuchSmaller());
        else if (matchesShortcut(event, 0, KeyEvent.VK_K))
            runAction(new FitScaleAction());
        else if (matchesShortcut(event, 0, KeyEvent.VK_L))
            runAction(new ZoomLarger());
        else if (matchesShortcut(event, InputEvent.SHIFT_MASK, KeyEvent.VK_L))
            runAction(new ZoomMuchLarger());
        else if (matchesShortcut(event, InputEvent.SHIFT_MASK, KeyEvent.VK_D))
            runAction(new MuchDimmerCommand());
        else if (matchesShortcut(event, 0, KeyEvent.VK_D))
            runAction(new DimmerCommand());
        else if (matchesShortcut(event, 0, KeyEvent.VK_B))
            runAction(new BrighterAction());
        else if (matchesShortcut(event, InputEvent.SHIFT_MASK, KeyEvent.VK_B))
            runAction(new MuchBrighterCommand());
        else if (
            matchesShortcut(
                event, 
                InputEvent.SHIFT_MASK | InputEvent.ALT_MASK, 
                KeyEvent.VK_R))
            runAction(new RunBackwardAction());
        else if (matchesShortcut(event, InputEvent.ALT_MASK, KeyEvent.VK_R))
            runAction(new StepBackwardAction());
        else if (matchesShortcut(event, 0, KeyEvent.VK_PERIOD))
            runAction(new StopAction());
        else if (matchesShortcut(event, 0, KeyEvent.VK_R))
            runAction(new StepForwardAction());
        else if (matchesShortcut(event, InputEvent.SHIFT_MASK, KeyEvent.VK_R))
            runAction(new RunForwardAction());
        else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Escape is checked without modifiers. Full screen is left first, then this listener
            // is removed and the window hidden and disposed.
            this.window.setFullScreen(false);
            this.window.removeKeyListener(this);
            this.window.setVisible(false);
            this.window.dispose();
        }
    }

// Private methods

    /**
     * Determines whether the given key event matches the given shortcut.
     *
     * @param event the event.
     * @param mask the modifier mask.
     * @param code the key code.
     *
     * @return true if the event matches the shortcut; false otherwise.
     */
    private boolean matchesShortcut(KeyEvent event, int mask, int code)
    {
        // The modifiers must equal mask plus the menu shortcut mask exactly. For example, with
        // mask SHIFT_MASK, holding Shift, Alt and the menu key does not match.
        int mod = event.getModifiers();
        int toolkitMask =
            this.window.getToolkit().getMenuShortcutKeyMask();

        if (mod != (mask | toolkitMask))
            return false;

        if (event.getKeyCode() == code)
            return true;

        return false;
    }

    /**
     * Runs the given command.
     *
     * @param action the action to run.
     */
    private void runAction(MenuAction action)
    {
        // Actions run against the full screen copy, not the window it was copied from.
        action.perform(this.window);
    }
}

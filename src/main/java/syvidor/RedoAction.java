/*
 * Redoes the frame's last undone edit through its UndoManager.
 */
package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

/**
 *  A menu action that redoes the last undone edit.
 *
 */

public class RedoAction extends MenuAction {

    /*
     *  Redoes the last undone edit of a simulation.
     */

    public final void perform(AppFrame f) {
        UndoManager settings = f.getUndoManager();

        if (settings.canRedo()) {
            settings.redo();
        }

        // Else provide feedback to inform the user that there are no
        // actions to redo.

        else {
            // When nothing can be redone, the look and feel signals the error to the user, and no
            // edit is changed.
            UIManager.getLookAndFeel().provideErrorFeedback(f);
        }
    }

}

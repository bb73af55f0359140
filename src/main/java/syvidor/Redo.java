package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

/**
 * An applicator that reverses the undoing of the last editing operation in the
 * specified document. An error tone is played if no redo is available.
 */
public class Redo extends Applicator {

    public Redo() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        UndoManager manager;
        if ((manager = spawningWindow.getUndoManager()).canRedo())
            manager.redo();
        else
            UIManager.getLookAndFeel().provideErrorFeedback(spawningWindow);
    }
}

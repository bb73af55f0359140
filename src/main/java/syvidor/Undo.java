package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

/**
 * An applicator that reverses the effects of the last editing operation in the
 * specified document. An error tone is played if no undo is available.
 */
public class Undo extends Applicator {

    public Undo() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        UndoManager manager;
        if ((manager = spawningWindow.getUndoManager()).canUndo())
            manager.undo();
        else
            UIManager.getLookAndFeel().provideErrorFeedback(spawningWindow);
    }
}

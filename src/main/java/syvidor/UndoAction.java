/*
 * Undoes the last edit in the frame's undo manager, or gives the look and feel's error feedback
 * when nothing can be undone.
 */
package syvidor;

import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

public class UndoAction extends MenuAction
{
	@Override
	public final void perform(final AppFrame frame)
	{
		final UndoManager manager = frame.getUndoManager();
		if (manager.canUndo())
		{
			manager.undo();
		}
		else
		{
			UIManager.getLookAndFeel().provideErrorFeedback(frame);
		}
	}
}

package syvidor;

/**
 * Deselect All in the Edit menu: clears the selection of the frame's view.
 */
public class DeselectAllAction extends MenuAction
{
	public final void perform( AppFrame f )
	{
		// Like Select All, no undo entry is posted.
		f.deselectAll();
	}
}

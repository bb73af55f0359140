/*
 * Saves the frame's document by calling its save method directly.
 */
package syvidor;

public class SaveAction extends MenuAction
{
	// constructors
	
	public SaveAction()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		frame.document.save();
	}
}

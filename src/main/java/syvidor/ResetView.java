package syvidor;

public class ResetView extends MenuAction
{
	// constructors
	
	public ResetView()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		// Calls save on the frame's document.
		frame.document.save();
	}
}

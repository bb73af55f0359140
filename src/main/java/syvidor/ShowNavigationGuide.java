/*
 * Shows the navigation guide dialog held by AppContext, or brings it to front if it is already
 * showing. Before it is shown it is centred across and placed 11/40 of the way down the spare
 * screen height.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Toolkit;

public class ShowNavigationGuide extends MenuAction
{
	// constructors
	
	public ShowNavigationGuide()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		final NavigationGuideDialog dialog = AppContext.instance.getInfoDialog();
		if ( dialog.isVisible() )
		{
			dialog.toFront();
		}
		else
		{
			final Toolkit toolkit = dialog.getToolkit();
			
			final Dimension 
				screen = toolkit.getScreenSize(),
				window = dialog.getSize();
			
			// For a 1280x800 screen and a 600x400 dialog: x = 680 >> 1 = 340, and y = 11 * 400 /
			// 40 = 110.
			dialog.setLocation( ( screen.width - window.width ) >> 1,
				11 * ( screen.height - window.height ) / 40 );
			
			dialog.setVisible( true );
		}
	}
}

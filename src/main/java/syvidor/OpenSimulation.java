/*
 * Asks for a simulation file in a load-mode file dialog filtered to .ast, with labels from the
 * Label bundle. If a file is chosen and it is already open, that document is brought forward;
 * otherwise the file is read into a new SimulationManager registered with AppContext.
 */
package syvidor;

import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class OpenSimulation extends MenuAction
{
	// constructors
	
	public OpenSimulation()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		// With no frame, the dialog is owned by the application's main frame instead.
		JFrame owner = frame;
		if ( frame == null )
			owner = AppContext.instance.mainFrame;

		final File file = AppUtils.showFileDialog( owner, 
		AppUtils.getBundleText( "Resources/Bundles/Label/Label", "Open", new Object[ 0 ] ),
		FileDialog.LOAD, "Simulation", null, 
		new ExtensionFilter( ".ast" ), 
		AppUtils.getBundleText( "Resources/Bundles/Label/Label", "Simulations", new Object[ 0 ] ) );
		
		if ( file != null )
		{
			// A file that is already open is not loaded twice. Its frames are brought to front instead.
			SimulationManager document = AppContext.instance.findDocumentByFile( file );
			if ( document != null )
			{
				document.bringFramesToFront();
			}
			else
			{
				// When canReadFile returns false, this method does nothing further; an IOException
				// while loading is reported with reportReadError.
				if ( AppUtils.canReadFile( file ) )
				{
					try
					{
						document = new SimulationManager( file );
						AppContext.instance.addDocument( document );	
					}
					catch ( final IOException exception )
					{
						AppUtils.reportReadError( file, exception );
					}
				}
			}
		}
	}
}

/*
 * Reloads a saved simulation from its file, throwing away edits. A never-saved document only gets
 * a warning, and unsaved changes must first be confirmed. The document and then its manager are
 * read back from a single data stream.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class RevertSimulation extends MenuAction
{
	// constructors
	
	public RevertSimulation()
	{
		super();
	}
	
	// methods
	
	
	@Override
	public final void perform( final AppFrame
		frame )
	{
		// The frame's SimulationDocument is mapped back to its owning SimulationManager through
		// AppContext.
		final SimulationDocument document = 
			frame.document.document;
		final SimulationManager manager = 
			AppContext.instance.findDocument( document );
		
		// A document never saved only gets a warning. No revert runs.
		if ( manager.neverSaved )
		{
			AppUtils.showWarningDialog( "?NotYetSavedError",
				null, document.getName() );
			
			return;
		}
		
		boolean ok = true;
		
		// With no unsaved changes, ok stays true and the revert runs without asking.
		if ( manager.hasUnsavedChanges() )
		{
			final Object[] OBJECTS = 
				new Object[] { document.getName() };
			
			final String 
				MESSAGE = AppUtils.getBundleText( "Resources/Bundles/Message/Message", 
				"?RevertFile", OBJECTS ),
				TITLE = document.getName();
			
			// The dialog offers OK and Cancel; YES_OPTION has the same value as OK_OPTION, so OK
			// confirms the revert.
			final int VALUE = JOptionPane.showConfirmDialog( frame, MESSAGE, 
				TITLE, JOptionPane.OK_CANCEL_OPTION );
			
			ok = VALUE == JOptionPane.YES_OPTION;			
		}
	
		if ( ok )
		{
			try
			{
				// Edits are discarded before the file is opened, so they are already gone if the
				// read then fails.
				manager.discardEdits();				
				final File file = manager.document.file;
				
				final FileInputStream fis = new FileInputStream( file );
				final BufferedInputStream bis = new BufferedInputStream( fis );
				final DataInputStream dis = new DataInputStream( bis );
				try
				{
					// The document reads first and the manager then reads on from where it
					// stopped, so this order must follow the layout of the file.
					manager.document.readFrom( dis );
					manager.readFrom( dis );
				}
				finally
				{
					// Closing the DataInputStream also closes the buffered and file streams
					// beneath it, on success or failure alike.
					dis.close();
				}
				
			}
			catch ( final IOException exception )
			{
				AppUtils.reportReadError( document.file, exception );
			}
		}
	}
}

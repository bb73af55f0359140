/*
 * Finds the SimulationManager for the frame's document and runs its saveAs. An IOException is
 * reported as a write error against the document's file.
 */
package syvidor;

import java.io.IOException;

public class SaveAsAction extends MenuAction
{
	// constructors
	
	public SaveAsAction()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		final SimulationDocument document = frame.document.document;
		final SimulationManager manager = 
			AppContext.instance.findDocument( document );
		
		try
		{
			manager.saveAs();
		}
		catch ( final IOException exception )
		{
			AppUtils.reportWriteError( document.file, exception );
		}
	}
}

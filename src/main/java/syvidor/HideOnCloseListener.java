package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class <code>HideOnCloseListener</code> hides a palette when it
 * is closed.
 */
final class HideOnCloseListener extends WindowAdapter
{
	/**
	 * The document window whose palette is to be hidden.
	 */
	private DocumentWindow window;
	
	/**
	 * Constructs a new <code>HideOnCloseListener</code> object using
	 * a specified document window. The parameter is assigned to
	 * the corresponding instance variable.
	 * 
	 * @param window
	 *  The document window whose palette this listener is attached to.
	 */
	HideOnCloseListener(DocumentWindow window)
	{
		super();
		
		this.window = window;
	}
	
	/**
	 * Hides the palette of the associated document window and records in
	 * the preferences that the palette is hidden.
	 */
	public final void windowClosing(WindowEvent event)
	{
		// Hide the palette without disposing of it.
		
		this.window.palette.setVisible(false);
		
		// Update the menu state in response to this event.
		
		this.window.refreshAll();
		
		// Update the tool palette preference if the document window is
		// visible.
		
		if (this.window.isVisible())
		{
			UserPreferences.setToolPaletteExpanded(
				this.window.getTypeName(), false);
		}
	}
}

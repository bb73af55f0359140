package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.undo.UndoableEdit;

/**
 * Class <code>UnitsWindowListener</code> records an undoable edit when the
 * settings are changed while a units document window is active.
 */
final class UnitsWindowListener extends WindowAdapter
{
	/**
	 * The undoable edit to add when the settings are changed.
	 */
	private UndoableEdit undoEdit;
	
	/**
	 * The backup copy of settings.
	 */
	private UnitSystem savedSettings;
	
	/**
	 * The document window to which this listener is attached.
	 */
	private DocumentWindow window;
	
	/**
	 * Constructs a new <code>UnitsWindowListener</code> object. The parameter
	 * is assigned to the corresponding instance variable.
	 */
	UnitsWindowListener(DocumentWindow window)
	{
		super();
		
		this.window = window;
	}
	
	/**
	 * Invoked when this listener's window is activated.
	 */
	public final void windowActivated(WindowEvent event)
	{
		// Prepare an undoable edit and keep a copy of the settings.
				
		String caption = AppUtils.getBundleText("Resources/Bundles/Control/Control",
			"Window+Units+UndoTip");
		
		this.undoEdit = new SnapshotEdit(this.window.getSettings(), caption);
		this.savedSettings = (UnitSystem) this.window.getSettings().clone();
	}
	
	/**
	 * Invoked when this listener's window is deactivated.
	 */
	public final void windowDeactivated(WindowEvent event)
	{
		// Add the edit if the settings have changed.
				
		if (!this.window.getSettings().equals(this.savedSettings))
		{
			this.window.getUndoManager().addEdit(this.undoEdit);
		}
	}
}

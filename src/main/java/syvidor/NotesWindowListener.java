package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.undo.UndoableEdit;

/**
 * Class <code>NotesWindowListener</code> records an undoable edit when the
 * notes are changed while a notes document window is active.
 */
final class NotesWindowListener extends WindowAdapter
{
	/**
	 * The undoable edit to add when the notes are changed.
	 */
	private UndoableEdit undoEdit;
	
	/**
	 * The backup copy of the notes text.
	 */
	private String savedName;
	
	/**
	 * The document window to which this listener is attached.
	 */
	private DocumentWindow window;
	
	/**
	 * Constructs a new <code>NotesWindowListener</code> object. The parameter
	 * is assigned to the corresponding instance variable.
	 */
	NotesWindowListener(DocumentWindow window)
	{
		super();
		
		this.window = window;
	}
	
	/**
	 * Invoked when this listener's window is activated.
	 */
	public final void windowActivated(WindowEvent event)
	{
		// Prepare an undoable edit and keep a copy of the notes text.
				
		String caption = AppUtils.getBundleText("Resources/Bundles/Control/Control",
			"Edit+Notes+UndoTip");
		
		this.undoEdit = new SnapshotEdit(this.window.getNotes(), caption);
		this.savedName = this.window.getNotes().getName();
	}
	
	/**
	 * Invoked when this listener's window is deactivated.
	 */
	public final void windowDeactivated(WindowEvent event)
	{
		// Copy the text of the text panel into the notes.
				
		TextPanel textPanel = (TextPanel) this.window.content;
		this.window.getNotes().setName(
			textPanel.getText());
				
		// Add the edit if the notes have changed.
				
		if (!this.window.getNotes().getName().equals(this.savedName))
		{
			this.window.getUndoManager().addEdit(this.undoEdit);
		}
	}
}

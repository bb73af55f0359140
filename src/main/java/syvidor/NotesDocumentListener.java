/*
 * Keeps the notes model in step with the text area: every insert, remove or attribute change
 * copies the area's whole text into the model's name.
 */
package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NotesDocumentListener implements DocumentListener {

	private NotesPanel panel;

	private LabeledModel notes;

	NotesDocumentListener(NotesPanel parent, LabeledModel model) {
		panel = parent;
		notes = model;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		syncNotes();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		syncNotes();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		syncNotes();
	}

	/**
	 * The full text is copied instead of the event's change, so edits of any kind leave the model
	 * equal to the area.
	 */
	private void syncNotes() {
		notes.setName(panel.textArea.getText());
	}
}

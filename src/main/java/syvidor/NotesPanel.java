/*
 * Shows the notes model in a word-wrapping text area inside a bevelled scroll pane, with a
 * document listener that writes typing back to the model and a TextEditPopup mouse handler built
 * with the undo history. The panel's binary record holds only a version byte, and the note text is
 * not written there. Exported lines come from a NoteLineReader over the model's text.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class NotesPanel extends JPanel implements ExportableView, BinaryData {

	LabeledModel notes;

	JTextArea textArea;

	public NotesPanel(LabeledModel model, UndoHistory manager) {
		super();
		Font labelFont;
		assert model != null;
		assert manager != null;
		notes = model;
		textArea = new JTextArea(notes.name);
		// The look-and-feel label font is used but capped at 11 points, so a 13-point font becomes
		// 11; if none is set, a plain 11-point SansSerif font is used instead.
		labelFont = UIManager.getFont("Label.font");
		if (labelFont == null) {
			labelFont = new Font("SansSerif", Font.PLAIN, 11);
		} else if (labelFont.getSize() > 11) {
			labelFont = labelFont.deriveFont((float) 11);
		}
		textArea.setFont(labelFont);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		textArea.getDocument().addDocumentListener(new NotesDocumentListener(this, model));
		TextEditPopup mouseHandler = new TextEditPopup(textArea, manager);
		textArea.addMouseListener(mouseHandler);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		setName("Notes");
		setLayout(new BorderLayout());
		add(scrollPane);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void readFrom(DataInput stream) throws IOException {
		// Only version 1 is accepted, and any other byte raises UnknownRecordException.
		byte version = stream.readByte();
		if (version != 1) {
			throw new UnknownRecordException(version);
		}
	}

	@Override
	public final void writeTo(DataOutput stream) throws IOException {
		stream.writeByte(1);
	}

	@Override
	public final LineSource createLineReader() {
		return new NoteLineReader(this);
	}
}

/*
 * Hands out the notes text one line at a time, working on the text as it stood when the reader was
 * built.
 */
package syvidor;

final class NoteLineReader implements LineSource {

	private NotesPanel panel;

	private String remaining;

	public NoteLineReader(NotesPanel parent) {
		panel = parent;
		remaining = panel.notes.name;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final boolean hasNext() {
		if (remaining.length() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final String next() {
		int idx;
		String result;
		// For "a\nb" this returns "a" and then "b"; a trailing newline adds no empty last line,
		// because the remainder becomes empty and hasNext then reports false.
		idx = remaining.indexOf('\n');
		if (idx >= 0) {
			result = remaining.substring(0, idx);
			remaining = remaining.substring(idx + 1);
		} else {
			result = remaining;
			remaining = "";
		}
		return result;
	}
}

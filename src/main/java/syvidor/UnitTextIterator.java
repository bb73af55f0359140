package syvidor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Line source that returns lines of text with the description and name of the
 * units shown in the panel. Only the long names of the units are included in
 * the stream.
 */
final class UnitTextIterator implements LineSource {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** The panel that created this iterator. */
	private UnitGridPanel owner;

	/** Current position. */
	private int index;


	/**
	 * Creates an iterator for the specified owner.
	 * 
	 * @param owner
	 *            the owner.
	 */
	public UnitTextIterator(UnitGridPanel owner) {
		this.owner = owner;
		index = 0;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final boolean hasNext() {
		// labels and editors both have eight entries, so every index below labels.length is valid
		// for both.
		if (index < owner.labels.length)
			return true;
		else
			return false;
	}

	@Override
	public final String next() {
		String desc = owner.labels[index].getText();
		// Padding or cutting the description to 12 characters keeps the " | " separator aligned.
		desc = AppUtils.padOrTruncate(desc, 12);

		desc += " | "; 

		String name;

		JComponent item = owner.editors[index];

		if (item instanceof UnitComboBox) {
			UnitComboBox combo = (UnitComboBox) item;
			name = ((Unit) combo.getSelectedItem()).getLongName();

		} else {
			String temp = ((JLabel) item).getText();

			// Strip markup tags from the label text.
			while (true) {

				// For example, "<b>km</b>" becomes "km". A '<' with no later '>' ends the loop,
				// and that '<' stays in the text.
				int left = temp.indexOf('<');
				int right = temp.indexOf('>', left);

				if (left < 0 || right < 0)

					break;
				else
					temp = temp.substring(0, left) + temp.substring(right + 1);
			}
			name = temp;
		}

		index++;

		return desc + name;
	}

}

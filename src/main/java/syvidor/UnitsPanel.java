package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel that contains the labels and combo-boxes needed to choose the units
 * of measure. The panel is divided into a left column with labels and a right
 * column with combo-boxes.
 */
public final class UnitsPanel extends JPanel implements ExportableView, BinaryData {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	UnitGridPanel grid;

	public UnitsPanel(UnitSystem system, UndoHistory undoManager) {
		this(system, undoManager, false, false);
	}

	public UnitsPanel(UnitSystem model, UndoHistory undoManager, boolean altTime, boolean useButton) {

		// Eight rows in a fixed order, because UnitGridPanel reads exactly eight entries. The last
		// row takes the alternate time key when altTime is set.
		ParamSpec[] units = new ParamSpec[8];

		units[0] = FormatKey.KEY_1;
		units[1] = FormatKey.KEY_2;
		units[2] = FormatKey.KEY_3;
		units[3] = FormatKey.KEY_7;
		units[4] = FormatKey.KEY_8;
		units[5] = FormatKey.KEY_12;
		units[6] = FormatKey.KEY_14;
		units[7] = altTime ? FormatKey.TIME_KEY_ALT : FormatKey.TIME_KEY;

		grid = new UnitGridPanel(model, units, undoManager, useButton);
		// Every choice made in this panel also copies the current units into the saved keys.
		grid.mirrorEnabled =true;

		setName("Units");
		setLayout(new BorderLayout());
		add(grid, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		AppUtils.setSizeVariant(this, "regular");
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void readFrom(DataInput input) throws IOException {
		// Only type 1 is accepted, and anything else throws UnknownRecordException. The type byte is
		// the only content read.
		byte type = input.readByte();
		if (type != 1)
			throw new UnknownRecordException(type);
	}

	@Override
	public final void writeTo(DataOutput output) throws IOException {
		// Writes the type byte that readFrom expects; no unit choices are stored.
		output.writeByte(1);
	}

	@Override
	public final LineSource createLineReader() {
		return grid.createLineReader();
	}

}

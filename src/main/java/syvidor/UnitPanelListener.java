/*
 * Turns user actions on a UnitGridPanel into undoable changes of its unit system. The restore
 * button resets every shown unit group to the unit of the current unit suite, and a combo-box
 * selection sets its own group. Both paths first record an edit with a tooltip text in the panel's
 * undo history. When the panel enables mirroring, the current units of eighteen keys are then
 * copied into their saved counterparts.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the restore button and the unit combo-boxes of a
 * {@link UnitGridPanel}.
 */
final class UnitPanelListener implements ActionListener {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** The panel that created this listener. */
	private UnitGridPanel owner;


	UnitPanelListener(UnitGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Object source;

		source = event.getSource();

		if (source == owner.restoreButton) {
			String name = AppUtils.getBundleText("Resources/Bundles/Label/Label", "RestoreDefaults");
			String tip = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Window+Units+UndoTip") + "  ["
					+ name + ']';
			// The edit is created and added before any setUnit call, while the model still holds
			// the old units.
			owner.undoManager.addEdit(new SnapshotEdit(owner.model, tip));

			final UnitSystem system = UnitSuiteSettings.getUnitSuite();
			for (ParamSpec unit : owner.units)
				if (unit != null)
					owner.model.setUnit(unit, system.getUnit(unit));

		} else {

			/* Invoked by a unit combo-box: */
			assert source instanceof UnitComboBox;

			// refreshSelections sets updating while it calls setSelectedItem, which fires action
			// events; returning here keeps those programmatic changes from recording edits or
			// writing back to the model.
			if (owner.updating)
				return;

			UnitComboBox combo = (UnitComboBox) source;
			String key = combo.units.key;
			// This uses the same key mapping as the panel's label tooltips: a key like T_X becomes
			// S_X+50, and other keys just get +50.
			String name = AppUtils.getBundleText("Resources/Bundles/Unit/Unit", key.replaceFirst("^T_", "S_") + "+50");
			String tip = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Window+Units+UndoTip") + "  ["
					+ name + ']';
			owner.undoManager.addEdit(new SnapshotEdit(owner.model, tip));
			owner.model.setUnit(combo.units, (Unit) combo.getSelectedItem());

		}

		// This runs after either path, so each SAVED_KEY_n ends up with the unit KEY_n holds after
		// this action.
		if (owner.mirrorEnabled){
			final UnitSystem model = owner.model;

			model.setUnit(FormatKey.SAVED_KEY_1, model.getUnit(FormatKey.KEY_1));
			model.setUnit(FormatKey.SAVED_KEY_2, model.getUnit(FormatKey.KEY_2));
			model.setUnit(FormatKey.SAVED_KEY_3, model.getUnit(FormatKey.KEY_3));
			model.setUnit(FormatKey.SAVED_KEY_4, model.getUnit(FormatKey.KEY_4));
			model.setUnit(FormatKey.SAVED_KEY_5, model.getUnit(FormatKey.KEY_5));
			model.setUnit(FormatKey.SAVED_KEY_6, model.getUnit(FormatKey.KEY_6));
			model.setUnit(FormatKey.SAVED_KEY_7, model.getUnit(FormatKey.KEY_7));
			model.setUnit(FormatKey.SAVED_KEY_8, model.getUnit(FormatKey.KEY_8));
			model.setUnit(FormatKey.SAVED_KEY_9, model.getUnit(FormatKey.KEY_9));
			model.setUnit(FormatKey.SAVED_KEY_10, model.getUnit(FormatKey.KEY_10));
			model.setUnit(FormatKey.SAVED_KEY_11, model.getUnit(FormatKey.KEY_11));
			model.setUnit(FormatKey.SAVED_KEY_12, model.getUnit(FormatKey.KEY_12));
			model.setUnit(FormatKey.SAVED_KEY_13, model.getUnit(FormatKey.KEY_13));
			model.setUnit(FormatKey.SAVED_KEY_14, model.getUnit(FormatKey.KEY_14));
			model.setUnit(FormatKey.SAVED_KEY_15, model.getUnit(FormatKey.KEY_15));
			model.setUnit(FormatKey.SAVED_KEY_16, model.getUnit(FormatKey.KEY_16));
			model.setUnit(FormatKey.SAVED_KEY_17, model.getUnit(FormatKey.KEY_17));
			model.setUnit(FormatKey.SAVED_KEY_18, model.getUnit(FormatKey.KEY_18));
		}

	}

}

/*
 * Validates the four numeric fields of a PeriodPanel: verify decides whether a field's current
 * value is acceptable, and onRejected shows the matching error message. Both find the field that
 * owns the component through isFieldComponent. Both let everything pass while the panel's period
 * text field is not editable.
 */
package syvidor;

import javax.swing.JComponent;

final class PeriodInputVerifier extends ComponentInputVerifier {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** The panel whose input components are validated. */
	private PeriodPanel panel;


	PeriodInputVerifier(PeriodPanel owner) {
		panel = owner;
	}

	//
	// ComponentInputVerifier
	//

	@Override
	public final boolean verify(JComponent input) {
		// The period must be strictly positive, so 0.0 fails; the axis components accept any
		// number, including zero and negatives, and fail only on NaN. A component from none of the
		// four fields throws.
		if (!panel.isEditable())
			return true;

		else if (isFieldComponent(input, panel.periodField))
			if (panel.periodField.getValue() > 0.0)
				return true;
			else
				return false;

		else if (isFieldComponent(input, panel.xField))
			if (!Double.isNaN(panel.xField.getValue()))
				return true;
			else
				return false;

		else if (isFieldComponent(input, panel.yField))
			if (!Double.isNaN(panel.yField.getValue()))
				return true;
			else
				return false;

		else if (isFieldComponent(input, panel.zField))
			if (!Double.isNaN(panel.zField.getValue()))
				return true;
			else
				return false;

		else
			throw new RuntimeException("Unexpected input");

	}

	@Override
	public final void onAccepted(JComponent input) {

		if (!panel.isEditable())
			return;

		else if (isFieldComponent(input, panel.periodField))
			panel.periodField.getValue();

		else if (isFieldComponent(input, panel.xField))
			panel.xField.getValue();

		else if (isFieldComponent(input, panel.yField))
			panel.yField.getValue();

		else if (isFieldComponent(input, panel.zField))
			panel.zField.getValue();

	}

	@Override
	public final void onRejected(JComponent input) {

		if (!panel.isEditable())
			return;

		else if (isFieldComponent(input, panel.periodField)) {
			// The field name, wrapped in single quotes, is passed to showError together with the
			// message key.
			String key = "'" + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Period") + "'";
			showError("?GTZeroError", key);

		} else if (isFieldComponent(input, panel.xField)) {
			String key  = "'X-" + AppUtils.getBundleText("Resources/Bundles/Label/Label","Component") + "'";
			showError("?NumberError", key);

		} else if (isFieldComponent(input, panel.yField)) {
			String key = "'Y-" + AppUtils.getBundleText("Resources/Bundles/Label/Label","Component") + "'";
			showError("?NumberError", key);

		} else if (isFieldComponent(input, panel.zField)) {
			String key = "'Z-" + AppUtils.getBundleText("Resources/Bundles/Label/Label","Component") + "'";
			showError("?NumberError", key);
		}

	}

	private static boolean isFieldComponent(JComponent component, ParameterEntry field) {
		// A field matches through either its text field or its control, since the panel installs
		// this verifier on both.
		if (field != null && (component == field.textField || component == field.getControl()))
			return true;
		else
			return false;
	}

}

package syvidor;

import javax.swing.JComponent;

/**
 * Checks the number fields of an ElementSettingsPanel when they lose focus. An accepted value is
 * written to the panel's settings and the field's unit to its unit system; a rejected one shows
 * the matching error. While the panel is disabled every input is accepted and nothing is written.
 */
final class SettingsFieldVerifier extends FieldValidator
{
	private ElementSettingsPanel panel;



	SettingsFieldVerifier(ElementSettingsPanel panel)
	{
		super();
		this.panel = panel;
	}



	@Override
	public final boolean verify(JComponent source)
	{
		if (!panel.enabled)
			return true;
		if (isSourceOf(source, panel.timeStepField))
			return panel.timeStepField.getValue() > 0;
		if (isSourceOf(source, panel.maxTimIntField))
			return panel.maxTimIntField.getValue() > 0;
		if (isSourceOf(source, panel.massThreshField))
			return panel.massThreshField.getValue() >= 0;
		if (isSourceOf(source, panel.minPerOrbitField))
			return panel.minPerOrbitField.getValue() > 0;
		if (isSourceOf(source, panel.coeffRestField))
			return isFraction(panel.coeffRestField.getValue());
		if (isSourceOf(source, panel.coeffFricField))
			return isFraction(panel.coeffFricField.getValue());
		return true;
	}



	@Override
	public final void onVerified(JComponent source)
	{
		if (!panel.enabled)
			return;
		SimSettings params = panel.params;
		UnitSystem context = panel.context;
		if (isSourceOf(source, panel.timeStepField))
		{
			params.setTimeStep(panel.timeStepField.getValue());
			context.setUnit(FormatKey.TIME_STEP, panel.timeStepUnit());
		}
		else if (isSourceOf(source, panel.maxTimIntField))
		{
			params.setMaxTimInt(panel.maxTimIntField.getValue());
			context.setUnit(FormatKey.MAX_TIM_INT, panel.maxTimIntUnit());
		}
		else if (isSourceOf(source, panel.massThreshField))
		{
			params.setMassThreshold(panel.massThreshField.getValue());
			context.setUnit(FormatKey.MASS_THRESHOLD, panel.massThreshUnit());
		}
		else if (isSourceOf(source, panel.minPerOrbitField))
		{
			params.setMinPerOrbit(panel.minPerOrbitField.getValue());
			context.setUnit(FormatKey.MIN_PER_ORBIT, panel.minPerOrbitUnit());
		}
		else if (isSourceOf(source, panel.coeffRestField))
		{
			double value = panel.coeffRestField.getValue();
			params.setCoefficientOfRestitution(value);
			// With friction included, friction stays one minus the restitution (IncFricListener).
			if (panel.incFricCheck.isSelected())
				params.setCoefficientOfFriction(1.0 - value);
			context.setUnit(FormatKey.COEFFICIENT_OF_RESTITUTION, panel.coeffRestUnit());
		}
		else if (isSourceOf(source, panel.coeffFricField))
		{
			params.setCoefficientOfFriction(panel.coeffFricField.getValue());
			context.setUnit(FormatKey.COEFFICIENT_OF_FRICTION, panel.coeffFricUnit());
		}
	}



	@Override
	public final void onFailed(JComponent source)
	{
		if (!panel.enabled)
			return;
		if (isSourceOf(source, panel.timeStepField))
			showError("TimeStep", "?GTZeroError");
		else if (isSourceOf(source, panel.maxTimIntField))
			showError("MaxTimInt", "?GTZeroError");
		else if (isSourceOf(source, panel.massThreshField))
			showError("MassThresh", "?GTETZeroError");
		else if (isSourceOf(source, panel.minPerOrbitField))
			showError("MinPerOrbit", "?GTZeroError");
		else if (isSourceOf(source, panel.coeffRestField))
			showFractionError("CoeffRest", panel.coeffRestField.getValue());
		else if (isSourceOf(source, panel.coeffFricField))
			showFractionError("CoeffFric", panel.coeffFricField.getValue());
	}



	private void showFractionError(String key, double value)
	{
		showError(key, value < 0 ? "?GTETZeroError" : "?LTETOneError");
	}



	/** True for 0 through 1; NaN is rejected. */
	private static boolean isFraction(double value)
	{
		return value >= 0 && value <= 1;
	}



	/** A field is hit through its text box or its unit control; a hidden field is null. */
	private static boolean isSourceOf(JComponent source, ParameterEntry field)
	{
		return field != null && (source == field.getTextField() || source == field.getControl());
	}

}

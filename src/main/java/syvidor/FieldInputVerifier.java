package syvidor;

import javax.swing.JComponent;

/// <code>FieldInputVerifier</code> validates user input in an element of <code>model</code> as well
/// as updating <code>model</code> with the verified field value.
///
final class FieldInputVerifier extends FieldValidator
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /// Parent object implementing <code>SimulationSettingsPanel</code> class.
    ///
    private SimulationSettingsPanel panel;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  INTERNAL CTORS
    /// Initializes a new instance of <code>FieldInputVerifier</code> class.
    ///
    /// @param panel Parent object implementing the <code>SimulationSettingsPanel</code> class.
    ///
    FieldInputVerifier(SimulationSettingsPanel panel)
    {
        super();
        this.panel = panel;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Verifies user input in text fields or variable controls.
    ///
    /// @param source Component to be verified.
    ///
    /// @return <code>true</code> if input is valid (complies with definite input
    /// restrictions), <code>false</code> otherwise.
    ///
    @Override
    public final boolean verify(JComponent source)
    {
        if (!panel.isSettingsEnabled()) return true;
        boolean isValid = true;
        if (isSourceOf(source, panel.timeStepField))
        {
            if (!(panel.timeStepField.getValue() > 0)) isValid = false;
        }
        else if (isSourceOf(source, panel.getMaxStepField()))
        {
            if (!(panel.getMaxStepField().getValue() > 0)) isValid = false;
        }
        else if (isSourceOf(source, panel.massThresholdField))
        {
            if (!(panel.massThresholdField.getValue() >= 0)) isValid = false;
        }
        else if (isSourceOf(source, panel.getIterationsField()))
        {
            isValid = (panel.getIterationsField().getValue() > 0);
        }
        else if (isSourceOf(source, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            if (!(value >= 0 && value <= 1))
            {
                isValid = false;
            }
        }
        else if (isSourceOf(source, panel.getFrictionField()))
        {
            double value = panel.getFrictionField().getValue();
            if (!(value >= 0 && value <= 1))
            {
                isValid = false;
            }
        }
        else
        {
            throw new RuntimeException("Unexpected input");
        }
        return isValid;
    }
    
    /// Update model (if necessary) when user input field loses focus and passes verification.
    ///
    /// @param source Component for which focus untraversable event occurred.
    ///
    @Override
    public final void onVerified(JComponent source)
    {
        if (!panel.isSettingsEnabled()) return;
        if (isSourceOf(source, panel.timeStepField))
        {
            double value = panel.timeStepField.getValue();
            if (panel.model.getTimeStep() != value) panel.model.setTimeStep(value);
            panel.parameters.setUnit(30, panel.timeStepField == null
                ? panel.parameters.getUnit(30)
                : panel.timeStepField.getUnit());
        }
        else if (isSourceOf(source, panel.getMaxStepField()))
        {
            double value = panel.getMaxStepField().getValue();
            if (panel.model.getMaxTimInt() != value) panel.model.setMaxTimInt(value);
            panel.parameters.setUnit(35, panel.parameters.getUnit(35));
        }
        else if (isSourceOf(source, panel.massThresholdField))
        {
            double value = panel.massThresholdField.getValue();
            if (panel.model.getMassThreshold() != value)
            {
                panel.model.setMassThreshold(value);
            }
            panel.parameters.setUnit(31, panel.massThresholdField == null
                ? panel.parameters.getUnit(31)
                : panel.massThresholdField.getUnit());
        }
        else if (isSourceOf(source, panel.getIterationsField()))
        {
            long value = panel.getIterationsField().getValue();
            if (panel.model.getIterations() != value) panel.model.setIterations(value);
        }
        else if (isSourceOf(source, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            if (panel.model.getCoefficientOfRestitution() != value)
            {
                panel.model.setCoefficientOfRestitution(value);
                panel.model.setCoefficientOfFriction(1.0 - value);
            }
            panel.parameters.setUnit(33, panel.restitutionField == null
                ? panel.parameters.getUnit(33)
                : panel.restitutionField.getUnit());
        }
        else if (isSourceOf(source, panel.getFrictionField()))
        {
            double value = panel.getFrictionField().getValue();
            if (panel.model.getCoefficientOfFriction() != value) panel.model.setCoefficientOfFriction(value);
            panel.parameters.setUnit(34,
                panel.parameters.getUnit(34));
        }
    }
    
    /// Indicates that the user has entered invalid input in user interface.
    ///
    /// @param source Component which has an invalid input.
    ///
    @Override
    public final void onFailed(JComponent source)
    {
        if (!panel.isSettingsEnabled()) return;
        if (isSourceOf(source, panel.timeStepField))
        {
            showMessage("?GTZeroError", AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "TimeStep+Description"));
        }
        else if (isSourceOf(source, panel.getMaxStepField()))
        {
            showMessage("?GTZeroError", AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "MaxTimInt+Description"));
        }
        else if (isSourceOf(source, panel.massThresholdField))
        {
            showMessage("?GTETZeroError", AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "MassThreshold+Description"));
        }
        else if (isSourceOf(source, panel.getIterationsField()))
        {
            showMessage("?GTZeroError", AppUtils.getBundleText(
                "Resources/Bundles/Element/Element", "Iterations+Description"));
        }
        else if (isSourceOf(source, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            if (value < 0)
            {
                showMessage("?GTETZeroError", AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element", "CoefficientOfRestitution+Description"));
            }
            else if (value > 1)
            {
                showMessage("?LTETOneError", AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element", "CoefficientOfRestitution+Description"));
            }
        }
        else if (isSourceOf(source, panel.getFrictionField()))
        {
            double value = panel.getFrictionField().getValue();
            if (value < 0)
            {
                showMessage("?GTETZeroError", AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element", "CoefficientOfFriction+Description"));
            }
            else if (value > 1)
            {
                showMessage("?LTETOneError", AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element", "CoefficientOfFriction+Description"));
            }
        }
    }
    
    /// Indicates whether the given component is the source of the current event.
    ///
    /// @param source Source of the current event.
    /// @param query Field to query.
    ///
    /// @return <code>true</code> if <code>query</code> is the source.
    ///
    private static boolean isSourceOf(JComponent source, NumberField query)
    {
        return (query != null && source == query.getField());
    }
    
    /// Indicates whether the given component is the source of the current event.
    ///
    /// @param source Source of the current event.
    /// @param query Compound of variable control and field to query.
    ///
    /// @return <code>true</code> if <code>query</code> is the source.
    ///
    private static boolean isSourceOf(JComponent source, ParameterEntry query)
    {
        return (query != null && (source == query.getTextField() || source == query.getControl()));
    }
}

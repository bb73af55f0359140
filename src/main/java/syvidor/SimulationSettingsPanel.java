package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//////////////////////////////////////////////////////////////////////////////////////////////////
/// <code>SimulationSettingsPanel</code> implements the panel housing simulation elements such as
/// time step, coefficient of restitution, integrator, etc.
///
public class SimulationSettingsPanel extends JPanel implements ParametersListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  FIELDS
    /// System's parameters which indicate what gravitational and collision models, integrator, etc
    /// are currently in-use.
    ///
    Parameters model;
    
    /// Units to use for time, mass, length, and other elements.
    ///
    UnitSystem parameters;
    
    /// Indicates whether settings panel is currently enabled.
    ///
    private boolean enabled = true;
    
    /// Ensures that simulation elements have valid values prior to updating model's settings.
    ///
    private FieldInputVerifier verifier = new FieldInputVerifier(this);
    
    /// Dropdown list indicating the integrator in-use.
    ///
    JComboBox evolverBox;
    
    /// Dropdown list indicating the gravitational model in-use.
    ///
    JComboBox gravityBox = new JComboBox();
    
    /// Input field for specifying time step.
    ///
    ParameterEntry timeStepField;
    
    /// Input field for specifying mass threshold for gravitational attraction to be calculated.
    ///
    ParameterEntry massThresholdField;
    
    /// Dropdown list indicating model in-use for determining the exact result of particle
    /// collisions.
    ///
    JComboBox collisionBox = new JComboBox();
    
    /// Input field for specifying coefficient of restitution.
    ///
    ParameterEntry restitutionField;
    
    /// Listener for evolver changes.
    ///
    private ActionListener evolverListener;
    
    /// Listener for gravity changes.
    ///
    private ActionListener gravityListener;
    
    /// Listener for collision changes.
    ///
    private ActionListener collisionListener;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  CTORS
    /// Initializes a new instance of <code>SimulationSettingsPanel</code> class.
    ///
    /// @param model System's parameters.
    /// @param parameters Units to use for time, mass, length, and other elements.
    ///
    /// @exception AssertionError <code>model</code> or <code>parameters</code> is null.
    ///
    public SimulationSettingsPanel(Parameters model, UnitSystem parameters)
    {
        assert model != null;
        assert parameters != null;
        this.model = model;
        this.parameters = parameters;
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Evolver drop-down box
        //
        Integrator[] evolvers = { new LegacyIntegrator(), new Integrator2() };
        String[] evolverLabels = new String[evolvers.length];
        for (int e = 0; e < evolverLabels.length; e++) evolverLabels[e] = evolvers[e].getLabel();
        evolverBox = new JComboBox(evolverLabels);
        evolverBox.setMaximumRowCount(20);
        evolverBox.setSelectedItem(model.getEvolver().getLabel());
        evolverListener = new EvolverListener(this, model, evolvers);
        evolverBox.addActionListener(evolverListener);
        
        JLabel evolverLabel = new JLabel(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Evolver+ShortName"));
        evolverLabel.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Evolver+Description"));
        evolverLabel.setLabelFor(evolverBox);
        Mnemonic.parse(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Evolver+Mnemonic")).applyTo(evolverLabel);
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Gravity drop-down box
        //
        refreshGravityBox();
        gravityListener = new GravityModelListener(this, model);
        gravityBox.addActionListener(gravityListener);
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Time step text field with verifier
        //
        timeStepField = createField("TimeStep", 30);
        timeStepField.setValue(model.getTimeStep());
        JLabel timeLabel = timeStepField.getLabel();
        Mnemonic.parse(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "TimeStep+Mnemonic")).applyTo(timeLabel);
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Mass threshold field
        //
        massThresholdField = createField("MassThreshold", 31);
        massThresholdField.setValue(model.getMassThreshold());
        
        JLabel massLabel = massThresholdField.getLabel();
        Mnemonic.parse(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "MassThreshold+Mnemonic")).applyTo(massLabel);
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Collision drop-down box
        //
        refreshCollisionBox();
        collisionListener = new CollisionModelListener(this, model);
        collisionBox.addActionListener(collisionListener);
        
        JLabel collisionLabel = new JLabel(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Collisions+ShortName"));
        collisionLabel.setToolTipText(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Collisions+Description"));
        collisionLabel.setLabelFor(collisionBox);
        Mnemonic.parse(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "Collisions+Mnemonic")).applyTo(collisionLabel);
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Coefficient of restitution field with verifier
        //
        restitutionField = createField("CoefficientOfRestitution", 33);
        restitutionField.setValue(model.getCoefficientOfRestitution());
        JLabel restitutionLabel = restitutionField.getLabel();
        Mnemonic.parse(AppUtils.getBundleText(
            "Resources/Bundles/Element/Element",
            "CoefficientOfRestitution+Mnemonic")).applyTo(restitutionLabel);
            
        // Set correct states of combo controls and fields
        refreshAll();
        refreshRestitution();
        
        //////////////////////////////////////////////////////////////////////////////////////////
        // Panel
        //
        JPanel labelsPanel = new JPanel(new GridLayout(0, 1));
        labelsPanel.add(evolverLabel);
        labelsPanel.add(timeStepField.getLabel());
        labelsPanel.add(massThresholdField.getLabel());
        labelsPanel.add(collisionLabel);
        labelsPanel.add(restitutionField.getLabel());
        
        JPanel controlsPanel = new JPanel(new GridLayout(0, 1));
        controlsPanel.add(evolverBox);
        controlsPanel.add(timeStepField.getTextField());
        controlsPanel.add(massThresholdField.getTextField());
        controlsPanel.add(collisionBox);
        controlsPanel.add(restitutionField.getTextField());
        
        JPanel unitsPanel = new JPanel(new GridLayout(0, 1));
        unitsPanel.add(gravityBox);
        unitsPanel.add(timeStepField.getControl());
        unitsPanel.add(massThresholdField.getControl());
        unitsPanel.add(new JLabel());
        unitsPanel.add(restitutionField.getControl());
        
        setLayout(new BorderLayout(5, 5));
        add(labelsPanel, BorderLayout.WEST);
        add(controlsPanel, BorderLayout.CENTER);
        add(unitsPanel, BorderLayout.EAST);
        addComponentListener(new FocusOnShowListener(this));
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  DTOR
    /// Finalizes current instance of <code>SimulationSettingsPanel</code> class. This method
    /// overrides <code>JPanel.finalize</code>.
    ///
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Returns the value of <code>SimulationSettingsPanel</code> object as a string. This method
    /// overrides <code>JPanel.toString</code>.
    ///
    /// @return String that represents this <code>SimulationSettingsPanel</code> object.
    ///
    @Override
    public String toString()
    {
        return getClass().getName();
    }
    
    /// Applies an action change as a response to user's interaction with user interface.
    ///
    /// @param evt Action change.
    ///
    /// @exception NullPointerException <code>evt</code> is null.
    /// @exception AssertionError <code>evt</code> is of an unknown kind.
    ///
    public final void settingsChanged(SettingsChange evt)
    {
        System.out.println(evt.getChangeName());
        switch (evt.getChangeType())
        {
            case 0:
                evolverBox.setSelectedItem(model.getEvolver().getLabel());
                break;
                
            case 1:
                gravityBox.setSelectedItem(gravityLabel(model.getEvolutionType()));
                break;
                
            case 2:
                timeStepField.setValue(model.getTimeStep());
                break;
                
            case 3:
                break;
                
            case 4:
                massThresholdField.setValue(model.getMassThreshold());
                break;
                
            case 5:
                break;
                
            case 6:
                break;
                
            case 7:
                collisionBox.setSelectedItem(collisionLabel(model.getCollisionType()));
                break;
                
            case 8:
                restitutionField.setValue(model.getCoefficientOfRestitution());
                break;
                
            case 9:
                break;
                
            default:
                throw new AssertionError(evt.getChangeType());
        }
    }
    
    /// Indicates whether settings panel is currently enabled.
    ///
    /// @return <code>true</code> if settings panel is currently enabled, <code>false</code>
    /// otherwise.
    ///
    public final boolean isSettingsEnabled()
    {
        return enabled;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  help methods
    /// Refreshes the states of the individual input fields within simulation settings panel.
    ///
    final void refreshAll()
    {
        refreshGravityBox();
        refreshCollisionBox();
        refreshRestitution();
    }
    
    /// Refreshes the states of the individual controls related to modelling of coefficient of
    /// restitution.
    ///
    final void refreshRestitution()
    {
        // Restitution only applies to the bouncing collision model.
        boolean enableRestitution =
            (model.getCollisionType() == 2);
            
        restitutionField.setEditable(enabled && enableRestitution);
        restitutionField.getTextField().setEnabled(enableRestitution);
    }
    
    /// Refreshes the states of gravitational model drop-down box. It ensures that the choice in
    /// the drop-down box and the gravitational model saved in the current model are equal.
    ///
    private void refreshGravityBox()
    {
        gravityBox.setMaximumRowCount(20);
        gravityBox.removeActionListener(gravityListener);
        gravityBox.removeAllItems();
        
        Integrator evolver = model.getEvolver();
        if (evolver.isAdaptive()) gravityBox.addItem(gravityLabel(0));
        gravityBox.addItem(gravityLabel(1));
        if (evolver.usesPairForces()) gravityBox.addItem(gravityLabel(2));
            
        gravityBox.addActionListener(gravityListener);
        gravityBox.setSelectedItem(gravityLabel(model.getEvolutionType()));
        model.setEvolutionType(gravityIndexOf(gravityBox.getSelectedItem()));
        gravityBox.setVisible(gravityBox.getItemCount() > 1);
    }
    
    /// Refreshes the states of collision drop-down box; it ensures that the choice in the
    /// drop-down box and the collision model saved in current model are equal.
    ///
    private void refreshCollisionBox()
    {
        collisionBox.setMaximumRowCount(20);
        collisionBox.removeActionListener(collisionListener);
        collisionBox.removeAllItems();
        
        Integrator evolver = model.getEvolver();
        if (evolver.usesCollisions()) collisionBox.addItem(collisionLabel(0));
        collisionBox.addItem(collisionLabel(1));
        if (evolver.usesSoftening()) collisionBox.addItem(collisionLabel(2));
            
        collisionBox.addActionListener(collisionListener);
        collisionBox.setSelectedItem(collisionLabel(model.getCollisionType()));
        model.setCollisionType(collisionIndexOf(collisionBox.getSelectedItem()));
    }
    
    /// Returns numerical equivalent of given gravitational model label.
    ///
    /// @param gravityLabel Label associated with gravitational model to be identified.
    ///
    /// @return Numerical equivalent of given gravitational model.
    ///
    static int gravityIndexOf(Object gravityLabel)
    {
        assert gravityLabel != null;
        for (int gravityModel: Parameters.DEFAULT_ORDER)
        {
            if (gravityLabel(gravityModel) == gravityLabel) return gravityModel;
        }
        throw new AssertionError(gravityLabel);
    }
    
    /// Returns numerical equivalent of given collision model label.
    ///
    /// @param collisionLabel Label associated with collision model to be identified.
    ///
    /// @return Numerical equivalent of given collision model.
    ///
    static int collisionIndexOf(Object collisionLabel)
    {
        assert collisionLabel != null;
        for (int collisionModel: Parameters.DEFAULT_INDEX)
        {
            if (collisionLabel(collisionModel) == collisionLabel) return collisionModel;
        }
        throw new AssertionError(collisionLabel);
    }
    
    /// Returns the label for the given gravitational model.
    ///
    /// @param gravityModel Constant indicating the gravitational model to describe.
    ///
    /// @return Label for the given gravitational model.
    ///
    /// @exception AssertionError <code>gravityModel</code> is invalid.
    ///
    private static Object gravityLabel(int gravityModel)
    {
        switch (gravityModel)
        {
            case 0:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label",
                    "FastNewtonian");
                    
            case 1:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label",
                    "AccurateNewtonian");
                    
            case 2:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label",
                    "GeneralRelativistic");
                    
            default:
                // This statement should never be reached.
                throw new AssertionError(gravityModel);
        }
    }
    
    /// Returns the label for the given collision model.
    ///
    /// @param collisionModel Constant indicating the collision model to describe.
    ///
    /// @return String representation of the collision model.
    ///
    /// @exception AssertionError <code>collisionModel</code> is an invalid constant.
    ///
    private static Object collisionLabel(int collisionModel)
    {
        switch (collisionModel)
        {
            case 0:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Ignore");
                
            case 1:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Combine");
                
            case 2:
                return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Bounce");
                
            default:
                throw new AssertionError(collisionModel);
        }
    }
    
    /// Returns a new instance of <code>ParameterEntry</code> encapsulating simulation element with
    /// specified <code>id</code>.
    ///
    /// @param uniqueKey Unique key/ID of a well-defined simulation element.
    /// @param unitKey Key identifying units to use for the element.
    ///
    /// @return <code>ParameterEntry</code> encapsulating simulation element with specified
    /// key/ID.
    ///
    private ParameterEntry createField(String uniqueKey, int unitKey)
    {
        Quantity element = new Quantity(parameters.getUnit(unitKey));
        Unit[] units = null;
        if (element.getUnit().getDimension() != Dimension2.DIMENSIONLESS)
        {
            units = UnitSystem.unitsOf(element.getUnit().getDimension());
        }
        ParameterEntry field = new ParameterEntry(uniqueKey, element, units, 2, 10, 0);
        field.getTextField().setInputVerifier(verifier);
        field.getControl().setInputVerifier(verifier);
        return field;
    }
    
    /// Returns the maximum time increment field, which this panel does not provide.
    ///
    /// @return Always <code>null</code>.
    ///
    ParameterEntry getMaxStepField()
    {
        return null;
    }
    
    /// Returns the iterations field, which this panel does not provide.
    ///
    /// @return Always <code>null</code>.
    ///
    NumberField getIterationsField()
    {
        return null;
    }
    
    /// Returns the coefficient of friction field, which this panel does not provide.
    ///
    /// @return Always <code>null</code>.
    ///
    ParameterEntry getFrictionField()
    {
        return null;
    }
}

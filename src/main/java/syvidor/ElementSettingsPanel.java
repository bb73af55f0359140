package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form that edits a SimSettings object. The element type decides which controls exist, and the
 * fields of hidden controls stay null.
 */
public class ElementSettingsPanel extends JPanel
	implements SettingsListener
{
	private int elementType;
	SimSettings params;
	UnitSystem context;

/*	Assume all controls are enabled. */

	boolean enabled = true;
	private SettingsFieldVerifier verifier = new SettingsFieldVerifier(this);



/*	Define a combo box for selecting the evolver type. */

	JComboBox evolverCombo;

	JCheckBox genRelCheck;

	JCheckBox radPressCheck;

	ParameterEntry timeStepField;

	ParameterEntry maxTimIntField;

	ParameterEntry massThreshField;

	ParameterEntry minPerOrbitField;

	JCheckBox simpleGroupsCheck;

	JComboBox collisionCombo = new JComboBox<>();

	JCheckBox soundEffectsCheck;

	ParameterEntry coeffRestField;

	JCheckBox incFricCheck;

	ParameterEntry coeffFricField;

	JCheckBox optBounceCheck;

	private ActionListener evolverListener;

	private ItemListener genRelListener;

	private ItemListener radPressListener;

	private ItemListener simpleGroupsListener;

	private ActionListener collisionListener;

	private ItemListener soundEffectsListener;

	private ItemListener incFricListener;

	private ItemListener optBounceListener;



	public ElementSettingsPanel
	(
		int elementType,
		SimSettings params,
		UnitSystem context
	)
	{
		assert params != null;
		assert context != null;

		this.elementType = elementType;
		this.params = params;
		this.context = context;
		final String
			elMsg = "Resources/Bundles/Element/Element",
			lbMsg = "Resources/Bundles/Label/Label";

		String[] evolverChoices;
		JLabel evolverLabel = null;



/*	Initialize the array of evolver choices, if any. */
		evolverChoices = null;
		if (showEvolverCombo())
		{
			// Each label here must match a case in EvolverComboListener exactly, or choosing it
			// raises an AssertionError.
			evolverChoices = new String[] {
				"H : Complex2 MT",
			};
		}

/*	If the panel shows an evolver choice, then initialize the evolver combo
	box, otherwise leave the combo box null. */
		if (showEvolverCombo())
		{
			evolverCombo = new JComboBox<>(evolverChoices);

			evolverCombo.setMaximumRowCount(20);
			// The selection is set before the listener is added, so building the panel does not
			// write back to the settings.
			evolverCombo.setSelectedItem(params.evolver.getLabel());
			evolverListener = new EvolverComboListener(this, params);
			evolverCombo.addActionListener(evolverListener);

/*	Initialize the label. */
			evolverLabel = new JLabel(AppUtils.getBundleText(elMsg, "Evolver+10"));

			evolverLabel.setToolTipText(AppUtils.getBundleText(elMsg, "Evolver+50"));

			evolverLabel.setLabelFor(evolverCombo);
		}

/*
 *	Initialize the checkbox to activate general relativity.
 *
 *	Set its label and tool tip.
 */
		genRelCheck = new JCheckBox();
		// The state is set before the listener is attached, so construction fires no change. The
		// same order is used for every check box below.
		genRelCheck.setSelected(params.generalRelativity);
		genRelListener = new GenRelListener(this, params);
		genRelCheck.addItemListener(genRelListener);
		genRelCheck.setText(AppUtils.getBundleText(elMsg, "GenRel+20"));
		genRelCheck.setToolTipText(AppUtils.getBundleText(elMsg, "GenRel+50"));



/*
 *	Initialize the checkbox to activate the radiation pressure
 *	algorithm.
 *
 *	Set its label and tool tip.
 */
		radPressCheck = new JCheckBox();
		radPressCheck.setSelected(params.radiationPressure);
		radPressListener = new RadPressListener(this, params);
		radPressCheck.addItemListener(radPressListener);
		radPressCheck.setText(AppUtils.getBundleText(elMsg, "RadPress+20"));
		radPressCheck.setToolTipText(AppUtils.getBundleText(elMsg, "RadPress+50"));



/*
 *	Create a label and text input field for TimeStep.
 *
 *	Be sure to initialize the text.
 */
		timeStepField = createField("TimeStep", FormatKey.TIME_STEP);
		timeStepField.setValue(params.timeStep);
		JLabel timeStepLabel = timeStepField.label;



/*
 *	Create a label and text input field for MaxTimInt.
 *
 *	Be sure to initialize the text.
 */
		if (showMaxTimInt())
		{
			maxTimIntField = createField("MaxTimInt", FormatKey.MAX_TIM_INT);
			maxTimIntField.setValue(params.maxTimInt);
			JLabel maxTimIntLabel = maxTimIntField.label;
		}



/*
 *	Create a label and text input field for MassThresh.
 *
 *	Be sure to initialize the text.
 */
		massThreshField = createField("MassThresh", FormatKey.MASS_THRESHOLD);
		massThreshField.setValue(params.massThreshold);
		JLabel massThreshLabel = massThreshField.label;



/*
 *	Create a label and text input field for the minimum integration
 *	interval per orbit.
*/
		if (showMinPerOrbit())
		{
			minPerOrbitField = createField("MinPerOrbit", FormatKey.MIN_PER_ORBIT);
			minPerOrbitField.setValue(params.minPerOrbit);
			JLabel minPerOrbitLabel = minPerOrbitField.label;
		}



/*
 *	Initialize a check box for simple groups of particles when the
 *	panel shows it.
 *
 *	Set its checked state.  Set its label and tool tip.
*/
		if (showSimpleGroups())
		{
			simpleGroupsCheck = new JCheckBox();
			simpleGroupsCheck.setSelected(params.simpleGroups);
			simpleGroupsListener = new SimpleGroupsListener(this, params);
			simpleGroupsCheck.addItemListener(simpleGroupsListener);
			simpleGroupsCheck.setText(AppUtils.getBundleText(elMsg, "SimGroups+20"));
			simpleGroupsCheck.setToolTipText(AppUtils.getBundleText(elMsg, "SimGroups+50"));
		}



/*	The collision combo list is refreshed when the evolver type changes, but
	for now this is the initial refresh. */
		refreshCollisionCombo();

		collisionListener = new CollisionListener(this, params);
		collisionCombo.addActionListener(collisionListener);

/*	Initialize the label. */
		JLabel collisionLabel = new JLabel(AppUtils.getBundleText(elMsg, "Collisions+10"));

		collisionLabel.setToolTipText(AppUtils.getBundleText(elMsg, "Collisions+50"));

/*	Associate the label with the combo list. */
		collisionLabel.setLabelFor(collisionCombo);



/*	Initialize a check box for enabling sound effects when the program
	detects a collision. */
		soundEffectsCheck = new JCheckBox();
		soundEffectsCheck.setSelected(params.soundEffects);
		soundEffectsListener = new SoundEffectsListener(this, params);
		soundEffectsCheck.addItemListener(soundEffectsListener);
		soundEffectsCheck.setText(AppUtils.getBundleText(elMsg, "SoundEffs+20"));
		soundEffectsCheck.setToolTipText(AppUtils.getBundleText(elMsg, "SoundEffs+50"));



/*	Initialize an editable text area for the coefficient of restitution.
	Be sure to initialize the text. */
		coeffRestField = createField("CoeffRest", FormatKey.COEFFICIENT_OF_RESTITUTION);
		coeffRestField.setValue(params.coefficientOfRestitution);
		JLabel coeffRestLabel = coeffRestField.label;



/*	Initialize a check box for friction.
	Be sure to initialize the selected state, label and tool tip. */
		incFricCheck = new JCheckBox();
		// There is no separate friction flag: the box is checked whenever the coefficient is
		// nonzero.
		incFricCheck.setSelected(params.coefficientOfFriction != 0.0);
		incFricListener = new IncFricListener(this, params);
		incFricCheck.addItemListener(incFricListener);
		incFricCheck.setText(AppUtils.getBundleText(elMsg, "IncFric+20"));
		incFricCheck.setToolTipText(AppUtils.getBundleText(elMsg, "IncFric+50"));



/*	Initialize an editable text area for the coefficient of friction.
	Be sure to initialize the text. */
		if (showCoeffFric())
		{
			coeffFricField = createField("CoeffFric", FormatKey.COEFFICIENT_OF_FRICTION);
			coeffFricField.setValue(params.coefficientOfFriction);
			JLabel coeffFricLabel = coeffFricField.label;
		}



/*	Initialize a check box for optimized bounces.
	Set its selected state, label and tool tip. */
		if (showOptBounce())
		{
			optBounceCheck = new JCheckBox();
			optBounceCheck.setSelected(params.optimizedBounces);
			optBounceListener = new OptBounceListener(this, params);
			optBounceCheck.addItemListener(optBounceListener);
			optBounceCheck.setText(AppUtils.getBundleText(elMsg, "OptBounce+20"));
			optBounceCheck.setToolTipText(AppUtils.getBundleText(elMsg, "OptBounce+50"));
		}

/*
 *	Enable each control if appropriate to the value of the evolver
 *	combo box.
*/
		if (showEvolverCombo())
			refreshEnablement();

/*	Enable each of the collision type dependent controls if appropriate to the
	value of the collision combo box. */
		refreshCollisionDependents();



/*
 *	Use the same number of left columns to line up the left and right
 *	panels.
*/
		JPanel p1 = createPanel();

		if (showEvolverCombo())
			p1.add(evolverLabel);

		p1.add(new JLabel(AppUtils.getBundleText(lbMsg, "Include")));
		p1.add(timeStepField.label);
		if (showMaxTimInt())
			p1.add(maxTimIntField.label);
		p1.add(massThreshField.label);
		if (showMinPerOrbit())
			p1.add(minPerOrbitField.label);
		p1.add(collisionLabel);
		p1.add(coeffRestField.label);
		if (showCoeffFric())
			p1.add(coeffFricField.label);
		
		JPanel p2 = createPanel();

		if (showEvolverCombo())
			p2.add(evolverCombo);
		p2.add(genRelCheck);
		p2.add(timeStepField.textField);
		if (showMaxTimInt())
			p2.add(maxTimIntField.textField);
		p2.add(massThreshField.textField);
		if (showMinPerOrbit())
			p2.add(minPerOrbitField.textField);
		p2.add(collisionCombo);
		p2.add(coeffRestField.textField);
		if (showCoeffFric())
			p2.add(coeffFricField.textField);

		JPanel p3 = createPanel();

		if (showEvolverCombo())
			p3.add(new JLabel());
		p3.add(radPressCheck);
		p3.add(timeStepField.getControl());
		if (showMaxTimInt())
			p3.add(maxTimIntField.getControl());
		p3.add(massThreshField.getControl());
		if (showMinPerOrbit())
		{
			p3.add(showSimpleGroups() ?
				simpleGroupsCheck: new JLabel());
		}
		p3.add(soundEffectsCheck);
		p3.add(incFricCheck);
		if (showCoeffFric())
		{
			p3.add(showOptBounce() ?
				optBounceCheck: new JLabel());
		}

		setLayout(new BorderLayout(5, 5));
		add(p1, BorderLayout.WEST);
		add(p2, BorderLayout.CENTER);
		add(p3, BorderLayout.EAST);

/*	Add this panel to the notification list of the settings it edits. */
		params.secondaryListeners.add(this);

/*	Focus on the first control when that action becomes possible. */
		addAncestorListener(new FocusOnAddListener(this));
	}



	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}



/*	Identify this panel by its class name. */

	@Override
	public String toString()
	{
		return this.getClass().getName();
	}



/*
 *	Update the state of the controls to reflect the state of the
 *	simulation parameters.
*/

	@Override
	public final void onSettingsChanged(SettingsEvent event)
	{
		String text;
		switch (event.index)
		{
			case 0:
				text = "EVOLVER_UPDATED";
				break;
			case 1:
				text = "GENERAL_RELATIVITY_UPDATED";
				break;
			case 2:
				text = "RADIATION_PRESSURE_UPDATED";
				break;
			case 3:
				text = "TIME_STEP_UPDATED";
				break;
			case 4:
				text = "MAX_TIM_INT_UPDATED";
				break;
			case 5:
				text = "MASS_THRESHOLD_UPDATED";
				break;
			case 6:
				text = "MIN_PER_ORBIT_UPDATED";
				break;
			case 7:
				text = "SIMPLE_GROUPS_UPDATED";
				break;
			case 8:
				text = "COLLISION_TYPE_UPDATED";
				break;
			case 9:
				text = "SOUND_EFFECTS_UPDATED";
				break;
			case 10:
				text = "COEFFICIENT_OF_RESTITUTION_UPDATED";
				break;
			case 11:
				text = "COEFFICIENT_OF_FRICTION_UPDATED";
				break;
			case 12:
				text = "OPTIMIZED_BOUNCES_UPDATED";
				break;
			default:
				text = "unknown type";
				break;
		}
		// The event name is printed before the control is updated. An unknown index prints
		// "unknown type" here and then throws in the second switch.
		System.out.println(text);



		// Setting a control's state can fire its listener. That listener writes the same value
		// back to the settings.
		switch (event.index)
		{
			case 0:
				if (showEvolverCombo())
					evolverCombo.setSelectedItem(params.evolver.getLabel());
				break;
			case 1:
				genRelCheck.setSelected(params.generalRelativity);
				break;
			case 2:
				radPressCheck.setSelected(params.radiationPressure);
				break;
			case 3:
				timeStepField.setValue(params.timeStep);
				break;
			case 4:
				if (showMaxTimInt())
					maxTimIntField.setValue(params.maxTimInt);
				break;
			case 5:
				massThreshField.setValue(params.massThreshold);
				break;
			case 6:
				if (showMinPerOrbit())
					minPerOrbitField.setValue(params.minPerOrbit);
				break;
			case 7:
				if (showSimpleGroups())
					simpleGroupsCheck.setSelected(params.simpleGroups);
				break;
			case 8:
				// An unknown collision type throws inside collisionTypeLabel.
				collisionCombo.setSelectedItem(collisionTypeLabel(params.collisionType));
				break;
			case 9:
				soundEffectsCheck.setSelected(params.soundEffects);
				break;
			case 10:
				coeffRestField.setValue(params.coefficientOfRestitution);
				break;
			case 11:
				// The friction check box is resynced only for element type 2, where the friction
				// field exists.
				if (showCoeffFric())
				{
					coeffFricField.setValue(params.coefficientOfFriction);
					if (incFricCheck != null)
						incFricCheck.setSelected(params.coefficientOfFriction != 0.0);
				}
				break;
			case 12:
				if (showOptBounce())
					optBounceCheck.setSelected(params.optimizedBounces);
				break;
			default:
				throw new AssertionError(event.index);

		}

	}



	/**
	 * Type 2 shows every control. Type 0 hides the maximum interval and minimum per orbit fields.
	 * Any other type shows those two fields but not the evolver, simple-group, friction-field or
	 * optimized-bounce controls.
	 */
	private boolean showEvolverCombo()
	{
/*
 *	Show an evolver combo box only for element type 2.
*/
		boolean show;
		if (elementType == 2)
			show = true;
		else
			show = false;
		return show;
	}



	private boolean showMaxTimInt()
	{
/*
 *	Show a maximum integration interval text field unless the
 *	element type is 0.
*/
		boolean show;
		if (elementType != 0)
			show = true;
		else
			show = false;
		return show;
	}



	private boolean showMinPerOrbit()
	{
/*
 *	Show a minimum per orbit text field unless the element type is 0.
*/
		boolean show;
		if (elementType != 0)
			show = true;
		else
			show = false;
		return show;
	}



	private boolean showSimpleGroups()
	{
/*
 *	Show the simple-group check box only for element type 2.
*/
		boolean show;
		if (elementType == 2)
			show = true;
		else
			show = false;
		return show;
	}



	private boolean showCoeffFric()
	{
/*
 *	Show the coefficient of friction text field only for element type 2.
*/
		boolean show;
		if (elementType == 2)
			show = true;
		else
			show = false;
		return show;
	}



	private boolean showOptBounce()
	{
/*
 *	Show the optimized bounces check box only for element type 2.
*/
		boolean show;
		if (elementType == 2)
			show = true;
		else
			show = false;
		return show;
	}



	/**
	 * Called from the constructor and from EvolverComboListener. It rebuilds the collision list
	 * before setting enablement, because the list depends on params.evolver.
	 */
	final void refreshEnablement()
	{
/*
 *	Refresh the enabled state of the controls after the evolver changes.
 */
		genRelCheck.setEnabled(true);

		radPressCheck.setEnabled(true);

		refreshCollisionCombo();

		refreshCollisionDependents();

		if (showMaxTimInt())
		{
			// The field wrapper follows the panel's enabled flag, while its text box is always
			// enabled.
			maxTimIntField.setEnabled(enabled);
			maxTimIntField.textField.setEnabled(true);
		}

		if (showMinPerOrbit())
		{
			minPerOrbitField.setEnabled(enabled);
			minPerOrbitField.textField.setEnabled(true);
		}

		if (showSimpleGroups())
			simpleGroupsCheck.setEnabled(true);
	}



/*
 *	Enable or disable controls which depend on the collision type.
*/
	final void refreshCollisionDependents()
	{
		// Type 1 (Combine) enables only sound effects. Type 2 (Bounce) enables restitution,
		// friction and optimized bounces. Type 0 disables all of them.
		final boolean bounce = params.collisionType == 2;

		soundEffectsCheck.setEnabled(enabled && params.collisionType == 1);

		coeffRestField.setEnabled(enabled && bounce);
		// The text box follows only the collision type and ignores the enabled flag.
		coeffRestField.textField.setEnabled(bounce);

		incFricCheck.setEnabled(enabled && bounce);

		if (showCoeffFric())
		{
			coeffFricField.setEnabled(enabled && bounce);
			coeffFricField.textField.setEnabled(bounce);
		}

		if (showOptBounce())
			optBounceCheck.setEnabled(enabled && bounce);

	}



	private void refreshCollisionCombo()
	{
/*
 *	Initialize the combo box of collision processing options.  But remove the
 *	listener while the new items are added, and re-enable it immediately
 *	afterward.
*/
		collisionCombo.setMaximumRowCount(20);
		// Clearing and refilling the list fires action events. Detaching the listener keeps
		// CollisionListener from seeing the empty or first-added item as a user choice.
		collisionCombo.removeActionListener(collisionListener);
		collisionCombo.removeAllItems();

		final Evolver evolver = params.evolver;

		collisionCombo.addItem(collisionTypeLabel(0));
		collisionCombo.addItem(collisionTypeLabel(1));
		collisionCombo.addItem(collisionTypeLabel(2));

		// The listener is reattached before the reselection. CollisionListener ignores that event
		// because the type has not changed.
		collisionCombo.addActionListener(collisionListener);

		// params.collisionType must be 0, 1 or 2, or the label lookup throws. The selected type is
		// then written back to the settings.
		String x = collisionTypeLabel(params.collisionType);
		collisionCombo.setSelectedItem(x);
		int type = indexOfCollisionType(collisionCombo.getSelectedItem());
		params.setCollisionType(type);
	}



	static int indexOfCollisionType(Object item)
	{
		assert item != null;

/*
 *	Find the collision type whose label is the given item.
 */
		int[] types = SimSettings.indices;
		// Reads the first three entries of SimSettings.indices, so the array must hold at least
		// three.
		for (int i = 0; i < 3; ++i)
		{
			int type = types[i];
			// Labels are compared by identity. This matches only if getBundleText returns the same
			// String instance for a key on each call; otherwise the loop ends in an
			// AssertionError.
			if (collisionTypeLabel(type) == item)
				return type;
		}
		throw new AssertionError(item);
	}



	private static String collisionTypeLabel(int collisionType)
	{
/*
 *	0: "Ignore"
 *	1: "Combine"
 *	2: "Bounce"
 */
		final String lbMsg = "Resources/Bundles/Label/Label";
		String label;
		switch (collisionType)
		{
			case 0:
				label = AppUtils.getBundleText(lbMsg, "Ignore");
				break;
			case 1:
				label = AppUtils.getBundleText(lbMsg, "Combine");
				break;
			case 2:
				label = AppUtils.getBundleText(lbMsg, "Bounce");
				break;
			default:
				throw new AssertionError(collisionType);
		}
		return label;
	}



/*
 *	Create a labeled input field for the given parameter.  Dimensionless
 *	parameters get no unit.
*/
	private ParameterEntry createField
	(
		String keyText,
		ParamSpec paramSpec
	)
	{
		Quantity paramField = new Quantity(context.getUnit(paramSpec));
		// A dimensionless parameter passes a null spec, so its field shows no unit.
		if (paramSpec.units[0].getDimension() == Dimension2.DIMENSIONLESS)
			paramSpec = null;
		ParameterEntry field = new ParameterEntry
		(
			keyText,
			paramField,
			paramSpec == null ? null : paramSpec.units,
			3,
			10,
			0
		);
/*
 *	Add the input verifier.
*/
		field.textField.setInputVerifier(verifier);
		// The text box and the unit box share one verifier owned by the panel.
		field.getControl().setInputVerifier(verifier);

		return field;
	}



	private static JPanel createPanel()
	{
		// Zero rows means the grid grows by one row per component. It has a single column and a
		// 3-pixel vertical gap.
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 3));
		return panel;
	}



/*	Each of the following returns the unit of a field, or the default unit
	when the field is not shown. */

	Unit timeStepUnit()
	{
		if (timeStepField == null)
			return context.getUnit(FormatKey.TIME_STEP);
		return timeStepField.getUnit();
	}



	Unit maxTimIntUnit()
	{
		if (maxTimIntField == null)
			return context.getUnit(FormatKey.MAX_TIM_INT);
		return maxTimIntField.getUnit();
	}



	Unit massThreshUnit()
	{
		if (massThreshField == null)
			return context.getUnit(FormatKey.MASS_THRESHOLD);
		return massThreshField.getUnit();
	}



	Unit minPerOrbitUnit()
	{
		if (minPerOrbitField == null)
			return context.getUnit(FormatKey.MIN_PER_ORBIT);
		return minPerOrbitField.getUnit();
	}



	Unit coeffRestUnit()
	{
		if (coeffRestField == null)
			return context.getUnit(FormatKey.COEFFICIENT_OF_RESTITUTION);
		return coeffRestField.getUnit();
	}



	Unit coeffFricUnit()
	{
		if (coeffFricField == null)
			return context.getUnit(FormatKey.COEFFICIENT_OF_FRICTION);
		return coeffFricField.getUnit();
	}

}

package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that has fields for editing a period and the X, Y and Z components
 * of an axis.
 */
public final class PeriodPanel extends JPanel {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////
	
	/** The period field and unit container. */
	ParameterEntry periodField;

	/**
	 * Fields of the X and Y components of the axis.
	 */
	ParameterEntry xField;
	ParameterEntry yField;

	/** The field of the Z-component of the axis. */
	ParameterEntry zField;

	/** The input verifier used by the panel. */
	private PeriodInputVerifier verifier = new PeriodInputVerifier(this);


	/**
	 * Constructs a panel that uses the default period unit.
	 */
	public PeriodPanel() {
		// The default period unit is used as the entry unit.
		this(DefaultUnits.PERIOD_UNIT);
	}

	/**
	 * Constructs a panel.
	 * 
	 * @param unit
	 *            the unit used to enter the period.
	 */
	private PeriodPanel(Unit unit) {
		this(unit, (byte) 0);
	}

	private PeriodPanel(Unit unit, byte variant) {

		// The field is built with the default period unit, which decides whether it gets time unit
		// choices; setUnit then switches it to the requested unit.
		periodField = createField("Period", DefaultUnits.PERIOD_UNIT);
		// Initial values: a period of 1 and the axis (0, 0, 1).
		periodField.setValue(1.0);
		periodField.setUnit(unit);
		periodField.getControl().setEnabled(false);

		xField = createField("Component", DefaultUnits.COMPONENT_UNIT);
		xField.setValue(0.0);
		// The label becomes "X-" followed by the bundle text for Component.
		prefixLabel(xField, "X-");

		yField = createField("Component", DefaultUnits.COMPONENT_UNIT);
		yField.setValue(0.0);
		prefixLabel(yField, "Y-");

		zField = createField("Component", DefaultUnits.COMPONENT_UNIT);
		zField.setValue(1.0);
		prefixLabel(zField, "Z-");

		// Three parallel grid columns in which row i of labels, values and units belong together,
		// so the order of adds must match.
		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		labelPanel.add(periodField.label);
		labelPanel.add(xField.label);
		labelPanel.add(yField.label);
		labelPanel.add(zField.label);
		JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
		fieldPanel.add(periodField.textField);
		fieldPanel.add(xField.textField);
		fieldPanel.add(yField.textField);
		fieldPanel.add(zField.textField);
		JPanel unitPanel = new JPanel(new GridLayout(0, 1));
		unitPanel.add(periodField.getControl());
		// Empty cells keep the unit column as tall as the label and value columns.
		unitPanel.add(new JLabel());
		unitPanel.add(new JLabel());
		unitPanel.add(new JLabel());

		JPanel aggregatePanel = new JPanel(new BorderLayout(5, 5));
		aggregatePanel.add(labelPanel, BorderLayout.WEST);
		aggregatePanel.add(fieldPanel, BorderLayout.CENTER);
		aggregatePanel.add(unitPanel, BorderLayout.EAST);

		aggregatePanel.setBorder(AppUtils.createTitledPaddedBorder(
				AppUtils.getBundleText("Resources/Bundles/Label/Label", "Axis"), 5));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// A Swing component has only one parent, so adding the period's label, value field and
		// unit box here moves them out of the grids above. The axis box then shows only the three
		// components.
		JPanel periodPanel = new JPanel(new BorderLayout(5, 5));
		periodPanel.add(periodField.label, BorderLayout.WEST);
		periodPanel.add(periodField.textField, BorderLayout.CENTER);
		periodPanel.add(periodField.getControl(), BorderLayout.EAST);
		add(periodPanel);

		// A 5-pixel gap between the period row and the axis box.
		add(AppUtils.rigidArea(5, 5));
		add(aggregatePanel);
		ViewRegistry.registry.register(this);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Override of Object
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public final String toString() {
		return this.getClass().getName();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Other public methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns <code>true</code> if and only if the panel is editable (i.e.
	 * {@link ParameterEntry#valueField the field} of the {@link #periodField
	 * period} is editable).
	 */
	public final boolean isEditable() {
		return periodField.textField.isEditable();
	}

	/**
	 * Sets the value of the period.
	 * 
	 * @param value
	 *            the period (must be strictly positive).
	 */
	public final void setPeriod(double value) {
		// Zero and negative periods throw IllegalArgumentException.
		if (value <= 0.0)
			throw new IllegalArgumentException();

		periodField.setValue(value);
	}

	/**
	 * Sets the new unit used to measure the period.
	 * 
	 * @param unit
	 *            the new unit.
	 */
	public final void setPeriodUnit(Unit unit) {
		periodField.setUnit(unit);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Other private methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a field with the specified label key and the specified initial
	 * unit. A time unit gets the time units as unit choices; any other unit
	 * gets none. Both the value field and the unit box use the panel's
	 * verifier.
	 * 
	 * @param key
	 *            the label key.
	 * @param unit
	 *            the initial unit.
	 */
	private ParameterEntry createField(String key, Unit unit) {
		ParameterEntry result;
		// Only a time unit gets the time key as its unit choices; any other unit gets a null
		// group.
		ParamSpec unitGroup = unit.getDimension() == Dimension2.TIME ? FormatKey.TIME_KEY : null;
		Quantity dataElement = new Quantity(unit);
		result = new ParameterEntry(key, dataElement, unitGroup == null ? null : unitGroup.units, 0, 10, 0);
		// Both parts share the panel's verifier, which finds the field by comparing components.
		result.textField.setInputVerifier(verifier);
		result.getControl().setInputVerifier(verifier);
		return result;
	}

	/**
	 * Prefixes the text of the label associated with the specified field using
	 * the specified string. The prefix is simply merged with the text of the
	 * label; any spaces must be included in <code>prefix</code> by the caller.
	 * 
	 * @param field
	 *            the field that contains the label.
	 * @param prefix
	 *            the prefix.
	 */
	private static void prefixLabel(ParameterEntry field, String prefix) {
		JLabel label;
		label = field.label;
		// The prefix is joined without a space, as in "X-" + text.
		label.setText(prefix + label.getText());
	}

}

/*
 * Form collecting a component count, a choice of two or three dimensions, a choice of numbered or
 * lettered naming, and a rotation period with an axis. Callers read the choices through the
 * getters, which turn combo indices into values and take the period and axis from the period
 * panel's fields. The count field's verifier refuses counts below two and warns about very large
 * ones.
 */
package syvidor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class SplitObjectPanel extends JPanel
{
	/**
	 * Package-visible so the count verifier can match its text field and read its value.
	 */
	NumericField objectCount;
	private JComboBox dimensionBox;
	JComboBox numberingBox;
	PeriodPanel axes;


	public SplitObjectPanel()
	{
		super();

		Box box;
		Box modeBox;
		Box rotationBox;

		objectCount = new NumericField("Components", 100L, 0, 5);
		JTextField textField = objectCount.textField;
		// Pinning the minimum and maximum to the preferred size keeps the box layout from
		// stretching the field across the row.
		textField.setMinimumSize(textField.getPreferredSize());
		textField.setMaximumSize(textField.getPreferredSize());
		textField.setInputVerifier(new CountInputVerifier(this));

		dimensionBox = createComboBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", "TwoDimensional"),
		                              AppUtils.getBundleText("Resources/Bundles/Label/Label", "ThreeDimensional"));
		dimensionBox.setMinimumSize(dimensionBox.getPreferredSize());
		dimensionBox.setMaximumSize(dimensionBox.getPreferredSize());
		// Index 1 is the three-dimensional entry, so the form starts at 3 dimensions.
		dimensionBox.setSelectedIndex(1);

		numberingBox = createComboBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Numbered"),
		                              AppUtils.getBundleText("Resources/Bundles/Label/Label", "Lettered"));
		numberingBox.setMinimumSize(numberingBox.getPreferredSize());
		numberingBox.setMaximumSize(numberingBox.getPreferredSize());
		numberingBox.setSelectedIndex(0);

		axes = new PeriodPanel();

		axes.setPeriod(Double.POSITIVE_INFINITY);
		axes.setPeriodUnit(DefaultUnits.x);

		box = Box.createHorizontalBox();
		box.add(objectCount.label);
		box.add(AppUtils.rigidArea(5, 5));
		box.add(objectCount.textField);
		box.add(Box.createHorizontalGlue());
		box.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		modeBox = Box.createHorizontalBox();
		modeBox.add(dimensionBox);
		modeBox.add(Box.createHorizontalGlue());
		modeBox.add(numberingBox);
		modeBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		rotationBox = Box.createHorizontalBox();
		rotationBox.add(Box.createHorizontalGlue());
		rotationBox.add(new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Rotation")));
		rotationBox.add(Box.createHorizontalGlue());
		rotationBox.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));

		// Rows stack top to bottom in the order added: count, separator, dimension and numbering,
		// separator, rotation label, period panel.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(box);
		add(new JSeparator());
		add(modeBox);
		add(new JSeparator());
		add(rotationBox);
		add(axes);

		// Registration comes last, after every child component exists.
		ViewRegistry.views.register(this);
	}


	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	@Override
	public final String toString()
	{
		return getClass().getName();
	}


	public final int getObjectCount()
	{
		return (int)objectCount.getValue();
	}


	public final int getDimension()
	{
		// The items are in dimension order, so index 0 gives 2 and index 1 gives 3.
		return dimensionBox.getSelectedIndex() + 2;
	}


	public final boolean isLettered()
	{
		// Index 1 is the lettered entry; index 0, numbered, gives false.
		if (numberingBox.getSelectedIndex() == 1)
			return true;
		else
			return false;
	}


	public final double getRotationPeriod()
	{
		return axes.periodField.getValue();
	}


	public final double getAxisX()
	{
		return axes.xField.getValue();
	}


	public final double getAxisY()
	{
		return axes.yField.getValue();
	}


	public final double getAxisZ()
	{
		return axes.zField.getValue();
	}


	public final void setDimension(int value)
	{
		// Only 2 and 3 map to an entry: 3 selects index 1, while 4 throws.
		if (value != 2 && value != 3)
			throw new IllegalArgumentException();
		dimensionBox.setSelectedIndex(value - 2);
	}


	public final void setAxisX(double value)
	{
		axes.xField.setValue(value);
	}


	public final void setAxisY(double value)
	{
		axes.yField.setValue(value);
	}


	public final void setAxisZ(double value)
	{
		axes.zField.setValue(value);
	}


	private static JComboBox createComboBox(String... items)
	{
		return new JComboBox(items);
	}
}

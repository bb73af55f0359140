package syvidor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A column of rows, each a radio button optionally followed by an input component. The buttons of
 * all rows form one button group, so only one of them is selected at a time.
 */
public class RadioGroup extends JPanel
{
	/** Holds one component per row, in row order. */
	JPanel rowsPanel;

	/** The radio button of each row, in row order. */
	private List buttons = new ArrayList();

	private ButtonGroup group = new ButtonGroup();

	/** Horizontal gap between a button and its input. */
	private int gap;


	public RadioGroup()
	{
		this(5);
	}


	/**
	 * @param gap the horizontal gap between a button and its input
	 */
	public RadioGroup(int gap)
	{
		super(new BorderLayout());
		this.gap = gap;
		rowsPanel = new JPanel();
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
		add(rowsPanel, BorderLayout.NORTH);
	}


	/** Adds a row that holds only a radio button. */
	public final void addRow(JRadioButton button)
	{
		addRow(button, null);
	}


	/** Adds a row of a radio button and its input; the input may be null. */
	public final void addRow(JRadioButton button, JComponent input)
	{
		final JPanel row = new JPanel(new BorderLayout(gap, 0));
		row.add(button, BorderLayout.WEST);
		if (input != null)
			row.add(input, BorderLayout.CENTER);
		row.setAlignmentX(LEFT_ALIGNMENT);
		group.add(button);
		buttons.add(button);
		rowsPanel.add(row);
	}


	public final void add(JRadioButton button, JComponent input)
	{
		addRow(button, input);
	}


	/** Removes the row at the given index and takes its button out of the group. */
	public final void removeRow(int index)
	{
		rowsPanel.remove(index);
		group.remove((JRadioButton) buttons.remove(index));
	}


	/** Lays out and repaints the rows after they changed. */
	public final void refresh()
	{
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}
}

package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Grid of labels and unit combo boxes, one row per entry of units, where a null entry gives an
 * empty row. Selections follow the model.
 */
public class UnitGridPanel extends JPanel implements ExportableView {

	UnitSystem model;
	ParamSpec[] units;
	UndoHistory undoManager;
	/**
	 * When true, every change copies the current units into the SAVED_ keys.
	 */
	boolean mirrorEnabled = false;

	/** The labels of the units settings. */
	JLabel[] labels;

	/**
	 * The boxes with the unit settings (a box is replaced by an empty label
	 * where no unit group is given).
	 */
	JComponent[] editors;

	/** The reset button. */
	JButton restoreButton;

	/**
	 * Shared by the restore button and every combo box; the event source tells them apart.
	 */
	private ActionListener actionListener;

	/** An object that updates the panel on unit suite changes from {@link #model}. */
	UnitChangeListener modelListener;

	/** Update flag (true when the panel is being updated). */
	boolean updating;

	public UnitGridPanel(UnitSystem model, ParamSpec[] units, UndoHistory undoManager, boolean useButton) {

		/* Create the listeners. */
		this.model = model;
		this.units = units;
		this.undoManager = undoManager;
		actionListener = new UnitPanelListener(this);
		modelListener = new UnitRefreshListener(this);

		/*
		 * Make the current unit settings listen to the current unit suite.
		 */
		model.addListener(modelListener);

		// Fixed at eight rows, so units must have at least eight entries.
		editors = new JComponent[8];

		for (int i = 0; i < 8; i++) {
			ParamSpec unitGroup = units[i];
			if (unitGroup != null) {
				// Format code 0 shows long names only.
				UnitComboBox combo = new UnitComboBox(unitGroup, 0);
				combo.addActionListener(actionListener);
				editors[i] = combo;

			} else

				editors[i] = new JLabel("");
		}

		// Runs after the combo listeners are attached. The updating flag keeps these initial
		// selections from adding undo edits.
		refreshSelections();
		labels = new JLabel[8];

		for (int i = 0; i < 8; i++) {
			ParamSpec unitGroup = units[i];
			if (unitGroup != null) {
				String key = unitGroup.key;

				// Time keys take the label texts of the matching S_ key, so "T_abc" looks up
				// "S_abc+10".
				if (key.startsWith("T_"))
					key = "S_" + key.substring(2);

				// "+10" selects the label text and "+50" the tooltip text in the unit bundle.
				String name = AppUtils.getBundleText("Resources/Bundles/Unit/Unit", key + "+10");
				String toolTip = AppUtils.getBundleText("Resources/Bundles/Unit/Unit", key + "+50");
				JLabel label = new JLabel(name);
				label.setToolTipText(toolTip);
				label.setLabelFor(editors[i]);
				labels[i] = label;

			} else

				labels[i] = new JLabel("");
		}

		restoreButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "RestoreDefaults"));
		restoreButton.addActionListener(actionListener);
		Box controlPane = Box.createHorizontalBox();
		controlPane.add(buildColumns());
		setLayout(new BorderLayout(15, 15));
		add(controlPane, BorderLayout.CENTER);

		if (useButton) {
			Box buttonPane = Box.createHorizontalBox();
			buttonPane.add(Box.createHorizontalGlue());
			buttonPane.add(restoreButton);
			add(buttonPane, BorderLayout.SOUTH);
		}

		AppUtils.setSizeVariant(this, "small");
		ViewRegistry.registry.register(this);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final LineSource createLineReader() {
		return new UnitTextIterator(this);
	}

	final void refreshSelections() {
		// While set, UnitPanelListener ignores combo events, so selections made by the program add
		// no undo edit and write nothing back to the model.
		updating = true;
		for (JComponent component: editors)			
			if (component instanceof UnitComboBox) {
				UnitComboBox combo = (UnitComboBox) component;
				combo.setSelectedItem(model.getUnit(combo.units));
			}
		updating = false;
	}

	/**
	 * Creates the control panel that contains two columns of labels and unit
	 * choice boxes.
	 */
	private JPanel buildColumns() {
		JPanel buttons1;
		JPanel buttons2;
		JPanel buttons;

		// Build panels containing the labels and the boxes.
		buttons1 = new JPanel(new GridLayout(0, 1));

		for (int i = 0; i < 8; i++)
			buttons1.add(labels[i]);

		buttons2 = new JPanel(new GridLayout(0, 1));

		for (int i = 0; i < 8; i++)
			buttons2.add(editors[i]);

		buttons = new JPanel(new BorderLayout(5, 5));
		buttons.add(buttons1, BorderLayout.WEST);
		buttons.add(buttons2, BorderLayout.CENTER);
		return buttons;
	}

}

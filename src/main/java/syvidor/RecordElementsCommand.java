package syvidor;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The hidden "Elements" command: a dialog picks the body categories and the value groups, then a
 * file, and a StatsExporter on the tree records one row per step into it. The exporter reads the
 * frame, the file and the boxes from this command.
 */
final class RecordElementsCommand extends MenuAction {
	AppFrame frame;
	File file;
	JCheckBox starsBox = new JCheckBox("Stars", true);
	JCheckBox planetsBox = new JCheckBox("Planets", true);
	JCheckBox moonsBox = new JCheckBox("Moons", true);
	JCheckBox asteroidsBox = new JCheckBox("Asteroids", true);
	JCheckBox cometsBox = new JCheckBox("Comets", true);
	JCheckBox spacecraftBox = new JCheckBox("Spacecraft", true);
	JCheckBox propertiesBox = new JCheckBox("Properties", true);
	JCheckBox absoluteStateBox = new JCheckBox("Absolute State Vector", true);
	JCheckBox parentLinkBox = new JCheckBox("Parent Link", true);
	JCheckBox orbitalStateBox = new JCheckBox("Orbital State Vector", true);
	JCheckBox elementsBox = new JCheckBox("Elements", true);
	JCheckBox anomaliesBox = new JCheckBox("Anomalies", true);

	@Override
	public final void perform(
			AppFrame context) {
		this.frame = context;
		// Left column: which bodies get columns; right column: which value groups are written.
		JPanel panel = new JPanel(new GridLayout(0, 2, 10, 0));
		JCheckBox[] bodies = {starsBox, planetsBox, moonsBox, asteroidsBox, cometsBox, spacecraftBox};
		JCheckBox[] groups = {propertiesBox, absoluteStateBox, parentLinkBox, orbitalStateBox, elementsBox, anomaliesBox};
		for (int i = 0; i < bodies.length; ++i) {
			panel.add(bodies[i]);
			panel.add(groups[i]);
		}
		OptionDialog dialog = new OptionDialog(context, "Record Elements", panel);
		dialog.setVisible(true);
		if (!dialog.accepted)
			return;
		// As for the statistics, the listener is added only when a file was actually chosen.
		this.file = AppUtils.chooseFile(
				context, "Record Elements", "Export", "Elements 3.7.1.txt");
		if (
			(file) != null) {
			context.document.document.familyTree.addListener(new StatsExporter(this));
		}
	}
}

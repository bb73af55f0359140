/*
 * Records the state of chosen bodies into a tab-separated UTF-8 text file while the simulation
 * runs, driven only by events passed to onSystemChanged. An index-4 event while the tree is frozen
 * starts recording: it picks bodies by type from the dialog's checkboxes, opens the file and
 * writes a label line and a name line. Each index-0 event appends one row: the tree time, then,
 * for each checked column group, one value per picked body. An index-4 event while the tree is not
 * frozen flushes and closes the file and unregisters the listener. Picked bodies, writer and
 * stopwatch carry over between these calls.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

final class StatsExporter implements SystemListener {
	/**
	 * Open between a start event and an end event; it is set to null just before opening, so the
	 * catch block can tell a failed open from a later write failure.
	 */
	private BufferedWriter writer;
	/**
	 * Bodies picked at the start event, in tree order; this order fixes the column order of the
	 * name line and of every data row. The list is raw, so each use casts to Body.
	 */
	private ArrayList selectedElements;
	
	/**
	 * Started when the header is written and stopped at the end event, so the finishing message
	 * can report how long the recording lasted.
	 */
	private Stopwatch stopwatch;
	/**
	 * Source of the output file, of the frame (and through it the tree, unit settings and time
	 * unit) and of every checkbox read on each event.
	 */
	private RecordElementsCommand exportDialog;
	
	/**
	 * Only stores the dialog and creates empty state; no file is opened until a start event
	 * arrives.
	 */
	StatsExporter(
			RecordElementsCommand dialog) {
		this.exportDialog = dialog;
		this.selectedElements = new ArrayList();
		this.stopwatch = new Stopwatch();
	}

	/**
	 * Dispatches on event.index and tree.frozen: 4 while frozen starts, 0 appends a row, 4 while
	 * not frozen finishes, and any other index does nothing. The tree and unit settings are read
	 * again from the dialog's frame on every call.
	 */
	@Override
	public final void onSystemChanged(SystemEvent event) {
		Model tree = exportDialog.frame.document.document.familyTree; 
		UnitSystem units = exportDialog.frame.document.settings;

		try {
			// Start branch. Column groups are laid out so that each label sits above the first
			// body column of its group.
			if (
				event.index == 4 &&
				tree.frozen) {
				// write head
				this.stopwatch.start();

				// Clearing drops bodies picked by an earlier start on this same listener, so a
				// restart does not add duplicate columns.
				this.selectedElements.clear();
				Body body; 
				BodyType type;
				// Walks the tree by index only at the moment recording starts; bodies added to the
				// tree later are never picked.
				for (int i = 0; i < tree.families.size(); ++i) {
					body = tree.getFamily(i	);
					type = BodyType.fromId(body.state.type);
					// Because && binds tighter than ||, each line of the condition is one category
					// test. A body whose type descends from several checked categories is still
					// added once, since a single add follows the whole condition.
					if (
					type.isDescendantOf(BodyType.STAR) && exportDialog.starsBox.isSelected() ||
					type.isDescendantOf(BodyType.PLANET) && exportDialog.planetsBox.isSelected() ||
					type.isDescendantOf(BodyType.MOON) && exportDialog.moonsBox.isSelected() ||
					type.isDescendantOf(BodyType.ASTEROID) && exportDialog.asteroidsBox.isSelected() ||
					type.isDescendantOf(BodyType.COMET) && exportDialog.cometsBox.isSelected() ||
					type.isDescendantOf(BodyType.SPACECRAFT) && exportDialog.spacecraftBox.isSelected()) {
					selectedElements.add(body);
					}
				}
	
				// open output file
				writer = null;
				// writer was set to null just above, so if opening the file throws, the catch
				// block sees null and unregisters this listener before any row is written. An
				// existing file is overwritten.
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(exportDialog.file), StandardCharsets.UTF_8));
	
				// write masthead
				int groups = 0;
				// Two leading tabs leave field 0 (the time) and field 1 (the group separator)
				// empty, so the first label lands in field 2, above the first body value.
				writer.write("\t\t");
				if (exportDialog.propertiesBox.isSelected()) {
					// body properties
					writer.write("NAME\t");
					// Each label is followed by its own tab plus one tab per body, so a group
					// spans N+1 fields. With N = 2 bodies, NAME lands in field 2 and TYPE in field
					// 5, matching a data row of time, blank, two values, blank, two values.
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					// groups counts the labels written, so the name line below repeats the body
					// names once per column.
					++groups;
					
					writer.write("TYPE\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("COLOR\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("LUMINOSITY\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("MASS\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("RADIUS\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
				}
				// Every group block follows the same pattern of one label and one increment per
				// column; the order of these blocks must match the order of the blocks in the row
				// branch, or values end up under the wrong labels.
				if (exportDialog.absoluteStateBox.isSelected()) {
					// absolute state vector
					writer.write("ABS_POS_X\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ABS_POS_Y\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ABS_POS_Z\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ABS_VEL_X\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ABS_VEL_Y\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ABS_VEL_Z\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
				}
				// Five parent-link columns, matched in the row branch by the block that writes '_'
				// for bodies without a parent.
				if (exportDialog.parentLinkBox.isSelected()) {
					// parent link
					writer.write("PARENT\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("LINEAGE\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("DISTANCE\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("VELOCITY\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("PERIOD\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
				}
				if (exportDialog.orbitalStateBox.isSelected()) {
					// orbital state vector
					writer.write("ORB_POS_X\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ORB_POS_Y\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ORB_POS_Z\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ORB_VEL_X\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ORB_VEL_Y\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ORB_VEL_Z\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
				}
				if (exportDialog.elementsBox.isSelected()) {
					// classic elements
					writer.write("SEMI_MAJOR\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ECCENTRICITY\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("INCLINATION\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ASC_NODE\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("PERI_LONG\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("TRUE_LONG\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
				}
				if (exportDialog.anomaliesBox.isSelected()) {
					// classic anomalies
					writer.write("ECCEN_LONG\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("MEAN_LONG\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("TRUE_ANOM\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
					
					writer.write("ECCEN_ANOM\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("MEAN_ANOM\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
	
					writer.write("PERI_ARG\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t");
					++groups;
				}
				// The label line is followed by a blank line, then the name line.
				writer.write("\n\n");
				// one row of body names under every column group
				while (--groups >= 0) {
					// Per column: a separator tab for the blank field, then every body name,
					// mirroring the per-column layout of data rows. With no group checked, groups
					// is 0 and the name line stays empty.
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i)
						writer.write("\t" + ((Body)selectedElements.get(i)).state.getName());
				}
				return;
			}
			else
			if (
				event.index == 0) {
				// Each row starts on a new line, with the tree time in column 0 formatted by the
				// frame timeUnit.
				Unit timeUnit = exportDialog.frame.getTimeUnit(); 
				writer.write("\n" + timeUnit.format(tree.time));

				Body body;
				// write body properties
				if (exportDialog.propertiesBox.isSelected()) {
					// body names
					writer.write("\t");
					// Each column is written as a separator tab followed by one field per picked
					// body. findFamily is called again for every body in every column, each time
					// with the state picked at the start; a null result writes '.' so the columns
					// stay aligned.
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + body.state.getName());
					}
					// body type
					writer.write("\t");
					// TYPE prints the BodyType found from the current type id, in its string form.
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + BodyType.fromId(body.state.type));
					}
					// body color
					writer.write("\t");
					// Color is written as the three channels joined by slashes, for example
					// 255/200/0.
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + body.state.getRed() + "/" + body.state.getGreen() + "/" + body.state.getBlue());
					}
					// body luminosity
					Unit fmt1 = units.getFormat(FormatKey.LUMINOSITY);
					// Each numeric column looks up its format from the unit settings again on
					// every row.
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt1.format(body.state.getLuminosity()));
					}
					// body mass
					Unit fmt2 = units.getFormat(FormatKey.MASS);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt2.format(body.state.getMass()));
					}
					// body radius
					Unit fmt3 = units.getFormat(FormatKey.RADIUS);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt3.format(body.state.getRadius()));
					}
				}
				// primary elements
				if (exportDialog.absoluteStateBox.isSelected()) {
					// absolute position
					Unit fmt1 = units.getFormat(FormatKey.DISTANCE);
					// Absolute position and velocity have no parent check, so only a missing body
					// gives '.'; the three axes share the DISTANCE or VELOCITY format.
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt1.format(body.state.getPosition().getX()));
					}
					Unit fmt2 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt2.format(body.state.getPosition().getY()));
					}
					Unit fmt3 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt3.format(body.state.getPosition().getZ()));
					}
					// absolute velocity
					Unit fmt4= units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt4.format(body.state.getVelocity().getX()));
					}
					Unit fmt5 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt5.format(body.state.getVelocity().getY()));
					}
					Unit fmt6 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else
							writer.write("\t" + fmt6.format(body.state.getVelocity().getZ()));
					}
				}
				// derived elements
				if (exportDialog.parentLinkBox.isSelected()) {
					// parent link
					writer.write("\t");
					// From here on, every column also writes '_' for a body whose parent link has
					// no parent, in place of the parent-relative value; '.' still marks a missing
					// body.
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + body.parentLink.parent.state.getName());
					}
					writer.write("\t");
					// The LINEAGE column writes body.stats turned into text by string
					// concatenation.
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + body.stats);
					}
					// DISTANCE and VELOCITY are the lengths of the motion position and velocity
					// vectors, the same vectors whose components fill the orbital state columns
					// below.
					Unit fmt1 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt1.format(body.motion.position.getLength()));
					}
					Unit fmt2 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt2.format(body.motion.velocity.length()));
					}
					Unit fmt3 = units.getFormat(FormatKey.PERIOD);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt3.format(body.getPeriod()));
					}
				}
				// relative state vector
				if (exportDialog.orbitalStateBox.isSelected()) {
					// orbital position
					Unit fmt1 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt1.format(body.motion.position.getX()));
					}
					Unit fmt2 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt2.format(body.motion.position.getY()));
					}
					Unit fmt3 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt3.format(body.motion.position.getZ()));
					}
					// orbital velocity
					Unit fmt4 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt4.format(body.motion.velocity.getX()));
					}
					Unit fmt5 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt5.format(body.motion.velocity.getY()));
					}
					Unit fmt6 = units.getFormat(FormatKey.VELOCITY);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt6.format(body.motion.velocity.getZ()));
					}
				}
				// classic elements
				if (exportDialog.elementsBox.isSelected()) {
					// semi-major axis, eccentricity and inclination
					Unit fmt1 = units.getFormat(FormatKey.DISTANCE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt1.format(body.orbit.semiMajorAxis));
					}
					// Eccentricity uses the RATIO format; the remaining element columns and every
					// anomaly column use ANGLE.
					Unit fmt2 = units.getFormat(FormatKey.RATIO);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt2.format(body.orbit.eccentricity));
					}
					Unit fmt3 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt3.format(body.orbit.inclination));
					}
					// ascending node, periapsis longitude and true longitude
					Unit fmt4 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt4.format(body.orbit.ascendingNode));
					}
					Unit fmt5= units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt5.format(body.orbit.longitudeOfPeriapsis));
					}
					Unit fmt6 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt6.format(body.orbit.trueLongitude));
					}
				}
				// classic anomalies
				if (exportDialog.anomaliesBox.isSelected()) {
					// eccentric longitude
					Unit fmt1 = units.getFormat(FormatKey.ANGLE);
					// Eccentric and mean longitude come from Body methods; the true, eccentric and
					// mean anomalies and the periapsis argument come from the orbit object.
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt1.format(body.getEccentricLongitude()));
					}
					// mean longitude
					Unit fmt2 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt2.format(body.getMeanLongitude()));
					}
					// true anomaly
					Unit fmt3 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt3.format(body.orbit.getTrueAnomaly()));
					}
					// eccentric anomaly
					Unit fmt4 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt4.format(body.orbit.getEccentricAnomaly()));
					}
					// mean anomaly
					Unit fmt5= units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt5.format(body.orbit.getMeanAnomaly()));
					}
					// angle of periapsis
					Unit fmt6 = units.getFormat(FormatKey.ANGLE);
					writer.write("\t");
					for (int i = 0; i < selectedElements.size(); ++i) {
						if ((body = tree.findFamily(((Body)selectedElements.get(i)).state)) == null)
							writer.write("\t.");
						else if (
							body.parentLink.parent == null) 
							writer.write("\t_");
						else
							writer.write("\t" + fmt6.format(body.orbit.getArgumentOfPeriapsis()));
					}
				}
			}
			else
			if (
				event.index == 4 &&
				!tree.frozen) {
				// close output file
				this.stopwatch.stop();
				// Stopping the stopwatch before the beep and the message keeps the time spent on
				// them out of the reported seconds.
				Toolkit.getDefaultToolkit().beep();
				AppUtils.showErrorMessage("Finished recording elements\nafter " + stopwatch.getSeconds() + " seconds.");
				// flush sits in a try, so even if it throws, the finally block still unregisters
				// this listener and closes the file; the IOException then reaches the outer catch.
				try {
					writer.flush();
				} finally {
					tree.removeListener(this);
					writer.close();
				}
			}
		}
		catch (IOException e) {
			// A write failure in any branch is reported against the export file.
			AppUtils.reportWriteError(exportDialog.file, e);
			// writer is null only when the file could not be opened at a start event, and only
			// then is the listener removed here; a failure after opening leaves this listener
			// registered.
			if (writer == null)
				tree.removeListener(this);
			return;
		}
	}
}

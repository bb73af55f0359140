/*
 * On first use, builds an ephemeris table, a view-from panel and an export panel, stores them in
 * fields of the shared ColorPickerSplitPanel, and registers an EphemerisUpdateListener that
 * appends rows as the simulation changes. Each later call switches the panel between the ephemeris
 * view and the main split view. appendEphemeris computes one row from the selected body, the Sun
 * and the Earth at the current epoch, then tells the table model about it. The three body fields
 * are looked up again on every call, so they always reflect the current selection.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 *  Generate ephemeris data for the selected body.
 *
 */
final class EphemerisAction extends AbstractAction
{
    /**
     * Overwritten on every actionPerformed and appendEphemeris call; it is null when the selected
     * key has no family or the set has no Sun or Earth.
     */
    FamilyNode sourceBody;
    FamilyNode targetBody;
    FamilyNode centerBody;
    final ColorPickerSplitPanel panel;

    public EphemerisAction(ColorPickerSplitPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final void actionPerformed(ActionEvent event) {
        final FamilySet particles;

        particles = panel.simulation.particles;
        sourceBody = particles.getFamilyByKey(panel.zoomModel.singleElement());
        targetBody = particles.findSun();
        centerBody = particles.findEarth();

        // Verify if simulation type is an orbital ephemeris

        if (sourceBody == null || targetBody == null || centerBody == null) {
            // If any of the three bodies is missing, the set is not treated as a Solar System
            // simulation, and the method returns before building any UI.
            AppUtils.showErrorDialog("This does not appear to be a Solar System simulation.", null);
            return;
        }
        else if (sourceBody == centerBody) {
            // The Earth is the center body, so an ephemeris of the Earth seen from itself is
            // refused.
            AppUtils.showErrorDialog("You cannot generate an ephemeris of the Earth.", null);
            return;
        }

        // Create table model

        boolean creation = false;
        // A null orbitList marks the first run. The model, table, view-from panel and export panel
        // are built once here and then reused. The creation flag also allows only one update
        // listener to be registered.
        if (panel.orbitList == null) {
            creation = true;
            panel.orbitList = new ArrayList<EphemerisRecord>();
            panel.elementModel = new EphemerisRecordTableModel(panel.orbitList, panel.unitSystem);

            // Construct table

            panel.dataTable = new DataTable(panel.elementModel);
            panel.dataTable.setShowHorizontalScrollBar(false);
            panel.dataTable.setRowSelectionAllowed(false);

            // Hide columns

            HideableColumnModel columnModel = (HideableColumnModel) panel.dataTable.getColumnModel();
            int count = columnModel.getColumnCount(); // hide visible columns

            // The pre-decrement hides every column from index 11 up to the last, working downward;
            // with 14 columns it hides 13, 12 and 11. With 11 or fewer columns the loop does
            // nothing.
            while (--count >= 11) {
                columnModel.setShown(columnModel.getColumn(count), false);
            }
            columnModel.setShown(columnModel.getColumn(8), false);

            TableColumn column = columnModel.getColumn(0);
            int width = column.getPreferredWidth();
            // Shifting left by one doubles the first column's preferred width; 75 becomes 150.
            column.setPreferredWidth(width << 1); // x2
            // Construct view-from panel and footer

            panel.viewFromPanel = new ViewFromPanel(panel.unitSystem);
            // The file name offered for export is the localized "Ephemeris" label followed by
            // ".txt".
            panel.unusedPanel = panel.dataTable.createExportPanel(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Ephemeris", new Object[0]) + ".txt"
            );
        }

        // Peek at the export panel to see if window is open

        if (SwingUtilities.getWindowAncestor(panel.unusedPanel) == null) {

            // Replace main panel

            panel.removeAll();
            // When the export panel has no window ancestor, the ephemeris view is not on screen,
            // so it replaces the panel's contents. Otherwise the main split and bottom panel come
            // back, so repeated actions switch between the two views.
            panel.add(panel.viewFromPanel, BorderLayout.NORTH);
            panel.add(panel.unusedPanel, BorderLayout.CENTER);
        }
        else {

            // Restore the main panel

            panel.removeAll();
            panel.add(panel.mainSplit, BorderLayout.CENTER);
            panel.add(panel.bottomPanel, BorderLayout.SOUTH);
        }

        // removeAll and add leave the layout stale; validate lays the panel out again and repaint
        // redraws it, so the swapped components actually appear.
        panel.validate();
        panel.repaint();

        if (creation) {

            // Listen for simulation changes

            EphemerisUpdateListener updateListener =
                    new EphemerisUpdateListener(this, particles);
            // Registered only on the creation run, so switching views again never adds duplicate
            // listeners, which would append every row twice.
            particles.addListener(updateListener);
        }
    }

    // Append one ephemeris row for the current epoch

    void appendEphemeris() {
        // Returns without any message when a body is missing, because it runs from simulation
        // events rather than from a user action.
        FamilySet family = panel.simulation.particles;
        Location locus = panel.viewFromPanel.getViewFrom();
        double epoch = family.getEpoch();

        sourceBody = family.getFamilyByKey(panel.zoomModel.singleElement());
        targetBody = family.findSun();
        centerBody = family.findEarth();

        if (sourceBody == null || targetBody == null || centerBody == null) {
            return;
        }

        // Look up the properties of the bodies

        CelestialBody source = sourceBody.getProperties();
        CelestialBody target = targetBody.getProperties();
        CelestialBody center = centerBody.getProperties();

        DoubleVector3 centerOrbit = new DoubleVector3(center.getLocation().getX(), center.getLocation().getY(), center.getLocation().getZ());
        // A fresh Vector3d receives the reference frame position of the view-from location at this
        // epoch and is then used as a Position.
        Position centerPos = (Position) OrbitConstants.referenceFrame.positionOf(locus, epoch, new Vector3d());

        // Adding the Earth's location to it gives the observer position stored on the virtual
        // body.
        centerPos.add(centerOrbit);

        if (panel.viewFromPanel.isLightTimeCorrected()) {
            // light-time factor applied to the distance
            final double seconds = center.getLocation().distanceTo(source.getLocation()) * 3.3356409519815204e-09;
            // The distance from Earth to the source times the light-time factor gives a time in
            // seconds, and the position is moved by the source velocity times that time. For
            // example, a distance of 3.0e11 gives about 1000 seconds.
            centerPos.addScaled(source.getVelocity(), seconds);
        }

        // Get geocentric velocity

        Vector3 sourceVel = OrbitConstants.referenceFrame.velocityOf(locus, epoch, new DoubleVector3());
        // The frame velocity of the location plus the Earth's velocity gives the geocentric
        // velocity stored on the row.
        sourceVel.add(center.getVelocity());

        // Get orientation and invert it

        RotationMatrix orientation =
                new RotationMatrix().set(OrbitConstants.referenceFrame.stateOf(locus, epoch, new Matrix3x3()));
        // The frame state is loaded as a rotation and transposed; for a rotation matrix the
        // transpose is its inverse.
        orientation.transpose();

        // Construct a virtual copy of the source body

        BodyView virtual = (source.getLuminosity() > 0.0)
                ? new BodyView() : new CelestialIrradiance();

        // A luminous source gets a plain BodyView. A non-luminous one gets a CelestialIrradiance,
        // which then takes the Sun as its star and has shadowing turned on.
        virtual.body = source;

        // Assign star parameter
        if (virtual instanceof CelestialIrradiance) {
            CelestialIrradiance lunarBody = (CelestialIrradiance) virtual;
            lunarBody.star = target;
            lunarBody.accountForShadow = true;
        }

        // Assign cartesian parameters

        virtual.position = (Vector3d) centerPos;
        // The virtual body holds the computed observer-relative state, not the source's own
        // position and velocity.
        virtual.velocity = sourceVel;

        // Add generated element to the table

        EphemerisRecord ephemeris = new EphemerisRecord(epoch, virtual, orientation);
        // The new row is always last, so after the list grows the insertion is reported at index
        // rowCount - 1; firing before the add would report a row that does not exist yet.
        panel.orbitList.add(ephemeris);
        panel.elementModel.fireTableRowsInserted(
            panel.elementModel.getRowCount() - 1,
            panel.elementModel.getRowCount() - 1
        );
    }
}

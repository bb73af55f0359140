/*
 * Lays out one row: a ViewFrom button, a summary of the chosen location and a light-time check
 * box. getViewFrom returns the summary's current item and isLightTimeCorrected returns the check
 * box state; EphemerisAction.appendEphemeris reads both for each row.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  Chooses the view-from location and the light-time correction.
 *
 */
final class ViewFromPanel extends JPanel
{
    ItemSummaryPanel summary;
    private JCheckBox correctLightTimeBox;

    public ViewFromPanel(UnitSystem units) {
        super();

        // Create a location selection button

            CoordinateUnits coords = new CoordinateUnits(units);
            final ItemSummaryPanel summary;

            // The summary is kept in the field so that ViewFromActionListener can update it
            // through panel.summary.
            summary = this.summary = new ItemSummaryPanel(coords);
            JButton bodyBox = new JButton(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]) + "..."
            );
            bodyBox.addActionListener(new ViewFromActionListener(this, coords, units));
            // Light-time correction starts selected, so rows are corrected unless the user clears
            // the box.
            correctLightTimeBox = new JCheckBox("Correct For Light-Time", true);

            // Build the layout

            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            this.add(bodyBox);
            this.add(Box.createRigidArea(new Dimension(10, 10)));
            this.add(summary);
            this.add(Box.createHorizontalGlue());
            this.add(correctLightTimeBox);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    // Utility methods

    public final Location getViewFrom() {
        // The summary's item is read afresh for each appended row, so a new view-from location
        // affects only rows added after it.
        return summary.item;
    }

    public final boolean isLightTimeCorrected() {
        return correctLightTimeBox.isSelected();
    }
}

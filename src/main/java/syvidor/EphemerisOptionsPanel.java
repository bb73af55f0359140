package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Options for EphemerisPanel. Contains controls for selecting the observing location, and for the light-time
 * correction.
 */
final class EphemerisOptionsPanel extends JPanel
   {
/**
 * The location chooser.
 */
   LocationSummaryPanel locationChooser;

/**
 * The light-time correction checkbox.
 */
   JCheckBox lightTimeCheckBox;

/**
 * Creates the options panel.
 */

 // +---------------------------------------------------------------+
 // | [View From...] | 10 | locationChooser | glue | [lightTimeC]   |
 // +---------------------------------------------------------------+
    public EphemerisOptionsPanel(UnitSystem settings)
      {
      // location summary panel, and location chooser

      locationChooser = new LocationSummaryPanel(settings);

      // edit-loc action/button

      JButton locButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom") + "...");
      // The action edits the same UnitSystem that the table model uses for units. On accept it
      // also moves locationChooser to the chosen location.
      locButton.addActionListener(new EditLocationsAction(this, settings));

      // Light-time correction starts enabled. rebuildRows reads this box each time it appends a
      // row, so toggling it affects only rows added later.
      lightTimeCheckBox = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Show+LightTimeCorrection+Text"), true);
      lightTimeCheckBox.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Show+LightTimeCorrection+ToolTip"));

      this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      this.add(locButton);
      this.add(AppUtils.rigidArea(10, 10));
      this.add(locationChooser);
      this.add(Box.createHorizontalGlue());
      this.add(lightTimeCheckBox);
      }

   @Override
   protected final void finalize() throws Throwable
      {
      super.finalize();
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final String toString()
      {
      return this.getClass().getName();
      }
   }

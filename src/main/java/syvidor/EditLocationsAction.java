package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action: Allows editing of the custom observing-locations.
 */
final class EditLocationsAction implements ActionListener
   {
/**
 * The settings to be edited.
 */
   private UnitSystem settings;

   private EphemerisOptionsPanel optionsPanel;

   EditLocationsAction(EphemerisOptionsPanel optionsPanel, UnitSystem settings)
      {
      this.optionsPanel = optionsPanel;
      this.settings = settings;
      }

   @Override
   public final void actionPerformed(ActionEvent evt)
      {
      Location chosen = edit(optionsPanel, settings);
      if (chosen != null)
         optionsPanel.locationChooser.setLocation(chosen);
      }

/**
 * Shows the location editor over the given component's window and, when it is accepted, stores
 * the edits in settings and the preferences. Returns the location chosen, or null on Cancel.
 */
   static Location edit(Component parent, UnitSystem settings)
      {
      OptionDialog dialog;
      String title = AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom");
      UnitSystem copy;
      String helpFile = "SyviDor-Help/Menus/Tools/EditLocations.html";
      LocationEditPanel editPanel;

      // The dialog edits a clone, so cancelling leaves settings unchanged. On accept, copyFrom
      // writes the edits back into the shared object.
      copy = (UnitSystem)settings.clone();
      editPanel = new LocationEditPanel(AppSettings.getLocationList(), copy);
      (dialog = new OptionDialog(AppUtils.getParentFrame(parent), title, editPanel, helpFile)).setVisible(true);

      if (!dialog.accepted)
         return null;

      AppSettings.setLocationList(editPanel.locations);
      settings.copyFrom(copy);

      // The home location changes only when its checkbox is ticked. The chooser always takes
      // the combo selection, whether or not the box is ticked.
      if (editPanel.homeCheckBox.isSelected())
         AppSettings.setHomeLocation((Location)editPanel.locationCombo.getSelectedItem());

      return (Location)editPanel.locationCombo.getSelectedItem();
      }
   }

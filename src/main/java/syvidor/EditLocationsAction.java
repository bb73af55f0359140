package syvidor;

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
      OptionDialog dialog;
      String title = AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom");
      UnitSystem copy;
      String helpFile = "SyviDor-Help/Menus/Tools/EditLocations.html";
      LocationEditPanel editPanel;

      // The dialog edits a clone, so cancelling leaves settings unchanged. On accept, copyFrom
      // writes the edits back into the shared object.
      copy = (UnitSystem)settings.clone();
      editPanel = new LocationEditPanel(AppSettings.getLocationList(), copy);
      (dialog = new OptionDialog(AppUtils.getParentFrame(optionsPanel), title, editPanel, helpFile)).setVisible(true);

      if (dialog.accepted)
         {
         AppSettings.setLocationList(editPanel.locations);
         settings.copyFrom(copy);

         // The home location changes only when its checkbox is ticked. The chooser always takes
         // the combo selection, whether or not the box is ticked.
         if (editPanel.homeCheckBox.isSelected())
            AppSettings.setHomeLocation((Location)editPanel.locationCombo.getSelectedItem());

         optionsPanel.locationChooser.setLocation((Location)editPanel.locationCombo.getSelectedItem());
         }
      }
   }

/*
 * Presents four mutually exclusive radio buttons for what happens at startup, with labels and
 * mnemonics from the Preferences bundle. The buttons are package-private fields, so other classes
 * in the package can read the selection directly, while selectStartup sets it from a numeric code.
 * The no-file choice is enabled only when AppUtils reports the screen menu bar as enabled.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class StartupPanel extends JPanel
{
 /**
  * Package-visible so code in syvidor can check isSelected; the four fields match codes 0 to 3 of
  * selectStartup in this order.
  */
 JRadioButton       noFileButton;
 JRadioButton       newFileButton;
 JRadioButton       latestFileButton;
 JRadioButton       fileChooserButton;

 public StartupPanel()
  {
   ButtonGroup group;
   noFileButton      = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Text", new Object[0]));
   newFileButton     = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Text", new Object[0]));
   latestFileButton  = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Text", new Object[0]));
   fileChooserButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Text", new Object[0]));
   // When the button is disabled the user cannot pick it, but selectStartup(0) can still select
   // it.
   noFileButton.setEnabled(AppUtils.isScreenMenuBarEnabled());
   // Each mnemonic is parsed from its own bundle key ending in "+Mnemonic" and applied to the
   // matching button.
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Mnemonic", new Object[0])).applyTo(noFileButton);
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Mnemonic", new Object[0])).applyTo(newFileButton);
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Mnemonic", new Object[0])).applyTo(latestFileButton);
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Mnemonic", new Object[0])).applyTo(fileChooserButton);
   group = new ButtonGroup();
   group.add(noFileButton);
   group.add(newFileButton);
   group.add(latestFileButton);
   group.add(fileChooserButton);
   setLayout(new GridLayout(0, 1, 10, 10));
   add(noFileButton);
   add(newFileButton);
   add(latestFileButton);
   add(fileChooserButton);
   setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "OnStartup+Text", new Object[0])), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
  }

 @Override
 protected final void finalize()
  throws Throwable
  {
   super.finalize();
  }

 @Override
 public final String toString()
  {
   return(getClass().getName());
  }

 // Startup: 0 = no file, 1 = new file, 2 = latest file, 3 = file chooser
 final void selectStartup(int startup)
  {
   // A code outside 0 to 3 leaves the current selection unchanged; nothing here stores a value.
   switch (startup)
    {
     case 0:
      noFileButton.setSelected(true);
      break;
     case 1:
      newFileButton.setSelected(true);
      break;
     case 2:
      latestFileButton.setSelected(true);
      break;
     case 3:
      fileChooserButton.setSelected(true);
      break;
    }
  }

}

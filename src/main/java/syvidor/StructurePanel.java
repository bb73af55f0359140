/*
 * Extends the bar-position page under the "Structure" prefix with a titled group of three radio
 * buttons for an open-nodes setting. Each of load, save and resetToDefaults first runs the
 * superclass version for the bar positions and then handles the open-nodes choice. That choice is
 * stored as 0, 1 or 2 through UserPreferences calls that take no prefix.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public final class StructurePanel extends BarPositionPanel
{
 private JRadioButton openNoParentsButton,
                      openRootParentButton,
                      openAllParentsButton;

 public StructurePanel()
  {
   // The prefix keeps this page's bar positions apart from those of other subclasses such as
   // TablePanel.
   super("Structure");
   ButtonGroup group;
   JPanel      openNodesPanel;
   openNoParentsButton   = createRadioButton("OpenNoParents");
   openRootParentButton  = createRadioButton("OpenRootParent");
   openAllParentsButton  = createRadioButton("OpenAllParents");
   group = new ButtonGroup();
   group.add(openNoParentsButton);
   group.add(openRootParentButton);
   group.add(openAllParentsButton);
   openNodesPanel = new JPanel(new GridLayout(0, 1, 10, 10));
   openNodesPanel.add(openNoParentsButton);
   openNodesPanel.add(openRootParentButton);
   openNodesPanel.add(openAllParentsButton);
   openNodesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "OnNewStructures+Text", new Object[0])), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
   // Fills the CENTER slot of the BorderLayout set by the superclass, below the bar-position
   // section in NORTH.
   add(openNodesPanel, BorderLayout.CENTER);
  }

 @Override
 public final void resetToDefaults()
  {
   super.resetToDefaults();
   selectOpenNodes(UserPreferences.getDefaultOpenNodes());
  }

 @Override
 public final void load()
  {
   super.load();
   selectOpenNodes(UserPreferences.getOpenNodes());
  }

 @Override
 public final void save()
  {
   super.save();
   // At most one button is selected, so at most one write happens; if none is selected the stored
   // value is kept.
   if (openNoParentsButton.isSelected())
    UserPreferences.setOpenNodes(0);
   if (openRootParentButton.isSelected())
    UserPreferences.setOpenNodes(1);
   if (openAllParentsButton.isSelected())
    UserPreferences.setOpenNodes(2);
  }

 /**
  * Differs from the superclass helper of the same name by adding a mnemonic from name +
  * "+Mnemonic" and aligning the button left instead of centring it.
  */
 private static JRadioButton createRadioButton(String name)
  {
   JRadioButton radioButton;
   radioButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", name + "+Text", new Object[0]));
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", name + "+Mnemonic", new Object[0])).applyTo(radioButton);
   radioButton.setHorizontalAlignment(SwingConstants.LEFT);
   return(radioButton);
  }

 // Open nodes: 0 = no parents, 1 = root parent, 2 = all parents
 private void selectOpenNodes(int openNodes)
  {
   // A code outside 0 to 2 leaves the selection unchanged.
   switch (openNodes)
    {
     case 0:
      openNoParentsButton.setSelected(true);
      break;
     case 1:
      openRootParentButton.setSelected(true);
      break;
     case 2:
      openAllParentsButton.setSelected(true);
      break;
    }
  }

}

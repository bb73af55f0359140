/*
 * Builds a preferences page with a centred reset button above two rows of radio buttons, one row
 * for the status bar and one for the tool bar, each choosing top, left, bottom or right. The
 * prefix given at construction keys every UserPreferences read and write of the two positions, so
 * subclasses can share this layout for separate settings. load copies stored positions into the
 * buttons, save writes the selected ones back, and resetToDefaults selects the default positions
 * without saving; the reset button reaches it through ResetActionListener. All content sits in the
 * NORTH slot of a BorderLayout, which leaves CENTER free for subclasses to add their own section.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class BarPositionPanel extends JPanel
{
 /**
  * Key passed to UserPreferences for both bar positions; the subclasses shown pass "Structure" or
  * "Table".
  */
 private String           prefix;
 /**
  * Each set of four buttons shares a ButtonGroup, so at most one status-bar position and one
  * tool-bar position are selected at a time.
  */
 private JRadioButton     statusBarTop,
                          statusBarLeft,
                          statusBarBottom,
                          statusBarRight,
                          toolBarTop,
                          toolBarLeft,
                          toolBarBottom,
                          toolBarRight;

 public BarPositionPanel(String prefix)
  {
   JButton     resetButton;
   ButtonGroup statusBarGroup,
               toolBarGroup;
   JLabel      statusBarLabel,
               toolBarLabel;
   Box         resetBox;
   JPanel      barPositionGrid,
               labelGrid;
   Box         horizontalBox;
   JPanel      verticalBox;
   this.prefix = prefix;

// Create top panel
   resetButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Default", new Object[0]));
   // The listener keeps this panel and calls resetToDefaults on each click, so a subclass override
   // of that method also resets the subclass's own controls.
   resetButton.addActionListener(new ResetActionListener(this));
   statusBarTop     = createRadioButton("StatusBarPositionTop");
   statusBarLeft    = createRadioButton("StatusBarPositionLeft");
   statusBarBottom  = createRadioButton("StatusBarPositionBottom");
   statusBarRight   = createRadioButton("StatusBarPositionRight");
   toolBarTop       = createRadioButton("ToolBarPositionTop");
   toolBarLeft      = createRadioButton("ToolBarPositionLeft");
   toolBarBottom    = createRadioButton("ToolBarPositionBottom");
   toolBarRight     = createRadioButton("ToolBarPositionRight");
   // The user cannot pick left or right for the status bar, but selectStatusBarPosition can still
   // select these disabled buttons from a stored or default code of 1 or 3.
   statusBarLeft.setEnabled(false);
   statusBarRight.setEnabled(false);
   statusBarGroup = new ButtonGroup();
   statusBarGroup.add(statusBarTop);
   statusBarGroup.add(statusBarLeft);
   statusBarGroup.add(statusBarBottom);
   statusBarGroup.add(statusBarRight);
   toolBarGroup = new ButtonGroup();
   toolBarGroup.add(toolBarTop);
   toolBarGroup.add(toolBarLeft);
   toolBarGroup.add(toolBarBottom);
   toolBarGroup.add(toolBarRight);

// Create reset button box
   resetBox = Box.createHorizontalBox();
   resetBox.add(Box.createHorizontalGlue());
   resetBox.add(resetButton);
   resetBox.add(Box.createHorizontalGlue());

// Create bottom panel
   statusBarLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "StatusBarPosition+Text", new Object[0]) + ':', SwingConstants.RIGHT);
   toolBarLabel   = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ToolBarPosition+Text", new Object[0])   + ':', SwingConstants.RIGHT);
   // One column of labels; both grids hold two rows with 10-pixel gaps, so each label sits beside
   // its bar's row of buttons.
   labelGrid = new JPanel(new GridLayout(0, 1, 10, 10));
   labelGrid.add(statusBarLabel);
   labelGrid.add(toolBarLabel);
   // Four columns filled row by row, so the status-bar buttons make the first row and the tool-bar
   // buttons the second, both in top, left, bottom, right order.
   barPositionGrid = new JPanel(new GridLayout(0, 4, 10, 10));
   barPositionGrid.add(statusBarTop);
   barPositionGrid.add(statusBarLeft);
   barPositionGrid.add(statusBarBottom);
   barPositionGrid.add(statusBarRight);
   barPositionGrid.add(toolBarTop);
   barPositionGrid.add(toolBarLeft);
   barPositionGrid.add(toolBarBottom);
   barPositionGrid.add(toolBarRight);
   horizontalBox = new Box(BoxLayout.X_AXIS);
   horizontalBox.add(labelGrid);
   horizontalBox.add(barPositionGrid);

// Create main panel
   verticalBox = new JPanel(new BorderLayout(10, 10));
   verticalBox.add(resetBox,     BorderLayout.NORTH);
   verticalBox.add(horizontalBox, BorderLayout.CENTER);
   setLayout(new BorderLayout(10, 10));
   // In NORTH the content keeps its preferred height; subclasses add their section to CENTER of
   // this same layout.
   add(verticalBox, BorderLayout.NORTH);
   setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));
  }

 @Override
 protected void finalize()
  throws Throwable
  {
   super.finalize();
  }

 @Override
 public String toString()
  {
   return(getClass().getName());
  }

 /**
  * Only changes which buttons are selected; nothing is stored until save is called.
  */
 public void resetToDefaults()
  {
   selectStatusBarPosition(UserPreferences.getDefaultStatusBarPosition());
   selectToolBarPosition(UserPreferences.getDefaultToolBarPosition());
  }

 /**
  * Replaces the current selection with the positions stored under prefix.
  */
 public void load()
  {
   selectStatusBarPosition(UserPreferences.getStatusBarPosition(prefix));
   selectToolBarPosition(UserPreferences.getToolBarPosition(prefix));
  }

 /**
  * Writes the code of each selected button (0 top, 1 left, 2 bottom, 3 right); the ButtonGroups
  * allow at most one write per bar. If no button of a group is selected, for example when load met
  * an unknown code on a fresh panel, that bar's stored value is left as it was.
  */
 public void save()
  {
   if (statusBarTop.isSelected())
    UserPreferences.setStatusBarPosition(prefix, 0);
   if (statusBarLeft.isSelected())
    UserPreferences.setStatusBarPosition(prefix, 1);
   if (statusBarBottom.isSelected())
    UserPreferences.setStatusBarPosition(prefix, 2);
   if (statusBarRight.isSelected())
    UserPreferences.setStatusBarPosition(prefix, 3);
   if (toolBarTop.isSelected())
    UserPreferences.setToolBarPosition(prefix, 0);
   if (toolBarLeft.isSelected())
    UserPreferences.setToolBarPosition(prefix, 1);
   if (toolBarBottom.isSelected())
    UserPreferences.setToolBarPosition(prefix, 2);
   if (toolBarRight.isSelected())
    UserPreferences.setToolBarPosition(prefix, 3);
  }

 /**
  * The label comes from the bundle key name plus "+Text", for example "StatusBarPositionTop+Text".
  * Being private and static, this is not overridden by the helper of the same name in
  * StructurePanel.
  */
 private static JRadioButton createRadioButton(String name)
  {
   JRadioButton radioButton;
   radioButton = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", name + "+Text", new Object[0]));
   radioButton.setHorizontalAlignment(SwingConstants.CENTER);
   return(radioButton);
  }

 // Positions: 0 = top, 1 = left, 2 = bottom, 3 = right
 private void selectStatusBarPosition(int position)
  {
   // A code outside 0 to 3 matches no case, so the previous selection stays.
   switch (position)
    {
     case 0:
      statusBarTop.setSelected(true);
      break;
     case 1:
      statusBarLeft.setSelected(true);
      break;
     case 2:
      statusBarBottom.setSelected(true);
      break;
     case 3:
      statusBarRight.setSelected(true);
      break;
    }
  }

 private void selectToolBarPosition(int position)
  {
   switch (position)
    {
     case 0:
      toolBarTop.setSelected(true);
      break;
     case 1:
      toolBarLeft.setSelected(true);
      break;
     case 2:
      toolBarBottom.setSelected(true);
      break;
     case 3:
      toolBarRight.setSelected(true);
      break;
    }
  }

}

/*
 * Extends the bar-position page under the "Table" prefix with two check boxes for new tables: a
 * horizontal scroll bar and cell detail popups. load, save and resetToDefaults each delegate to
 * the superclass for the bar positions first. They then read or write both check box values
 * through UserPreferences calls that take no prefix.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class TablePanel extends BarPositionPanel
{
 private JCheckBox horizontalScrollBarBox,
                   cellDetailPopupsBox;

 public TablePanel()
  {
   super("Table");
   JPanel      centerPanel;
   horizontalScrollBarBox  = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowHorizontalScrollBar+Text", new Object[0]));
   cellDetailPopupsBox     = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Text", new Object[0]));
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowHorizontalScrollBar+Mnemonic", new Object[0])).applyTo(horizontalScrollBarBox);
   Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Mnemonic", new Object[0])).applyTo(cellDetailPopupsBox);
   centerPanel = new JPanel(new GridLayout(0, 1, 10, 10));
   centerPanel.add(horizontalScrollBarBox);
   centerPanel.add(cellDetailPopupsBox);
   centerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "OnNewTables+Text", new Object[0])), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
   // Goes in the CENTER slot of the superclass BorderLayout, beneath its NORTH content.
   add(centerPanel, BorderLayout.CENTER);
  }

 @Override
 public final void resetToDefaults()
  {
   super.resetToDefaults();
   horizontalScrollBarBox.setSelected(UserPreferences.isDefaultShowHorizontalScrollBar());
   cellDetailPopupsBox.setSelected(UserPreferences.isDefaultShowCellDetailPopups());
  }

 @Override
 public final void load()
  {
   super.load();
   horizontalScrollBarBox.setSelected(UserPreferences.isShowHorizontalScrollBar());
   cellDetailPopupsBox.setSelected(UserPreferences.isShowCellDetailPopups());
  }

 @Override
 public final void save()
  {
   super.save();
   // Unlike the radio groups, a check box always has a value, so save writes both settings every
   // time.
   UserPreferences.setShowHorizontalScrollBar(horizontalScrollBarBox.isSelected());
   UserPreferences.setShowCellDetailPopups(cellDetailPopupsBox.isSelected());
  }

}

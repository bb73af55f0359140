/*
 * Replaces the column menu items that the base class builds with six check items, one per column
 * group of the owning ElementTable, placed at the top above the three items kept from the base
 * menu. Each item shows whether its group is visible, and a shared MenuItemListener toggles the
 * group.
 */
package syvidor;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

final class ColumnMenu
extends ColumnSelectorButton {

ElementTable table;

public ColumnMenu(ElementTable parent){
	super(parent);
	table = parent;
}


public final String toString(){
	return getClass().getName();
}


public final void populateMenu(final JPopupMenu menu){
	
	super.populateMenu(menu);
	
	final String[] groupNames = {
			"Physical", "Absolute", "Structure", "Rectangular", "Orbital", "Other"
	};
	
	ActionListener listener = new MenuItemListener(this, groupNames);
	
	// Removes every item except the last three. For example, with 10 items k starts at 7, and the
	// loop removes indices 6 down to 0, leaving the final 3.
	int k = menu.getComponentCount() - 3;
	
	while (--k >= 0){
		menu.remove(k);
	}
	
	for (int i=0; i < groupNames.length; i++){
		String s;
		JCheckBoxMenuItem mi;
		
		s = AppUtils.getBundleText(
			"Resources/Bundles/Element/Element",
			groupNames[i] + "+LongName",
			new Object[]{}
		);
		
		mi = new JCheckBoxMenuItem(s);
		// The array index i doubles as the group number used by ElementTable.setGroupVisible.
		mi.setSelected(table.groupVisible[i]);
		mi.setActionCommand(groupNames[i]);
		mi.addActionListener(listener);
		
		// Inserting at index i keeps the six items in groupNames order above the kept ones.
		menu.insert(mi, i);
	}
	
} // End of populateMenu(JPopupMenu)

} // End of class ColumnMenu

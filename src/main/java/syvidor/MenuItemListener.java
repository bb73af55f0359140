/*
 * Handles clicks on the column menu's group items: the item whose action command matches a group
 * name toggles that group's visibility.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuItemListener
implements ActionListener {

private ColumnMenu owner;
private String[] names;

MenuItemListener(ColumnMenu parent, String[] groupNames){
	owner = parent;
	names = groupNames;
}

public final void actionPerformed(ActionEvent e){
	String com = e.getActionCommand();
	
	for (int i=0; i < names.length; i++){
		if (com.equals(names[i])){
			owner.table.setGroupVisible(
				i, !owner.table.groupVisible[i]
			);
		}
	}
}

} // End of class MenuItemListener

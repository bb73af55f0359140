/*
 * Copies the simple-groups check box state into the simulation settings on each change. The panel
 * creates this listener only for element type 2, where the box exists.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SimpleGroupsListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	SimpleGroupsListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		boolean flag = panel.simpleGroupsCheck.isSelected();
		params.setSimpleGroups(flag);
	}

}

/*
 * Turns a selection in the panel's collision combo box into a collision type index, stores it in
 * the settings and refreshes the controls that depend on that type.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CollisionListener implements ActionListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	CollisionListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void actionPerformed(ActionEvent event)
	{
		Object item = panel.collisionCombo.getSelectedItem();
		int type = ElementSettingsPanel.indexOfCollisionType(item);
		// Skips the update when the type is unchanged, so reselecting the current label does not
		// reset the settings or refresh the panel.
		if (params.collisionType != type)
		{
			params.setCollisionType(type);
			panel.refreshCollisionDependents();
		}
	}

}

/*
 * Copies the general-relativity check box state into the simulation settings on each change,
 * reading the box directly rather than the event.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GenRelListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	GenRelListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		boolean flag = panel.genRelCheck.isSelected();
		params.setGeneralRelativity(flag);
	}

}

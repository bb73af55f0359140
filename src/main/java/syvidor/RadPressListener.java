/*
 * Writes the radiation-pressure check box state to the simulation settings each time the box
 * changes, reading the box rather than the event.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RadPressListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	RadPressListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		params.setRadiationPressure(panel.radPressCheck.isSelected());
	}

}

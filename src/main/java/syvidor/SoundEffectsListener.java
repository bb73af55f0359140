/*
 * Copies the sound-effects check box state into the simulation settings on each change. The panel
 * enables the box only while the collision type is 1.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SoundEffectsListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	SoundEffectsListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		boolean flag = panel.soundEffectsCheck.isSelected();
		params.setSoundEffects(flag);
	}

}

/*
 * Stores the optimized-bounces check box state in the simulation settings on each change. The
 * panel creates this listener only when it shows that box.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptBounceListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	OptBounceListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		params.setOptimizedBounces(panel.optBounceCheck.isSelected());
	}

}

/*
 * Switches friction on or off from the panel's check box, and mirrors the resulting coefficient
 * into the friction field when the panel shows one.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class IncFricListener implements ItemListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	IncFricListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		// Checking the box derives friction from restitution, so restitution 0.8 gives about 0.2.
		// Unchecking gives 0.0.
		double coeff = panel.incFricCheck.isSelected()?
			(1.0 - panel.coeffRestField.getValue()): 0.0;
		params.setCoefficientOfFriction(coeff);
		if (panel.coeffFricField != null)
			panel.coeffFricField.setValue(coeff);
	}

}

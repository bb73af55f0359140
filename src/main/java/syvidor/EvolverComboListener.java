/*
 * Replaces the simulation's evolver when the user picks a different label in the panel's evolver
 * combo box, then refreshes which panel controls are enabled.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EvolverComboListener implements ActionListener
{
	private SimSettings params;
	private ElementSettingsPanel panel;



	EvolverComboListener(ElementSettingsPanel panel, SimSettings params)
	{
		this.panel = panel;
		this.params = params;
	}



	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String item = (String)panel.evolverCombo.getSelectedItem();
		// Acts only when the label differs from the current evolver's, so a combo event that
		// leaves the label unchanged creates no new evolver.
		if (!(item.equals(params.evolver.getLabel())))
		{
			Evolver evolver;
			switch (item)
			{
				case "H : Complex2 MT":
					evolver = new Simulator(SolverType.COMPLEX2_MT);
					break;
				// Any label other than the single listed one throws AssertionError.
				default:
					throw new AssertionError();
			}
			params.setEvolver(evolver);
			panel.refreshEnablement();
		}
	}

}

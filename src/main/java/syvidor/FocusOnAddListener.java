/*
 * Moves keyboard focus to the panel's time-step field the first time the panel gains an ancestor,
 * then unregisters itself so later additions leave focus alone.
 */
package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class FocusOnAddListener implements AncestorListener
{
	private ElementSettingsPanel panel;



	FocusOnAddListener(ElementSettingsPanel panel)
	{
		this.panel = panel;
	}



	@Override
	public final void ancestorAdded(AncestorEvent e)
	{
		panel.timeStepField.textField.requestFocusInWindow();
		panel.removeAncestorListener(this);
	}



	@Override
	public final void ancestorMoved(AncestorEvent e)
	{}



	@Override
	public final void ancestorRemoved(AncestorEvent e)
	{}

}

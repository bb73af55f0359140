package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the dialog of a DelayedProgressMonitor once its popup delay has passed.
 */
final class PopupListener implements ActionListener
{
	private DelayedProgressMonitor monitor;

	PopupListener(DelayedProgressMonitor monitor)
	{
		this.monitor = monitor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// close() stops the timer, so a task that ended in time never shows the dialog.
		DelayedProgressMonitor.showDialog(monitor);
	}
}

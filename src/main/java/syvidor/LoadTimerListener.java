/*
 * Drives a LoadTask's poll timer: each tick refreshes the progress note with a cycling row of
 * dots, then stops the timer when the user cancels, the load is cancelled or fails, or the worker
 * is assigned.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadTimerListener implements ActionListener {
	
//////////////////////////////////////////////////////////////////////////
// Instance variables
//////////////////////////////////////////////////////////////////////////

/** The progress dialog. */
private DelayedProgressMonitor dialog;

/** The owning loader. */
private LoadTask loader;

/** Timer tick counter. */
private int tick;


LoadTimerListener(LoadTask loader, DelayedProgressMonitor dialog){
	this.loader = loader;
	this.dialog = dialog;
	tick = 0;
}

@Override
public final void actionPerformed(ActionEvent event){

	final StringBuilder dots = new StringBuilder();
	dots.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Connecting"));

	// tick runs from 1 to 10 and wraps, so the note shows 1 to 10 dots and the eleventh tick shows
	// one dot again.
	if (++tick > 10)
		tick = 1;

	for (int i = tick; --i >= 0;)
		dots.append('.');

	dialog.setNote(dots.toString());

	if (dialog.isCanceled()) {
		loader.cancelled = true;
		loader.pollTimer.stop();

	} else if (loader.cancelled || loader.isFailed()) {
		dialog.close();
		loader.pollTimer.stop();

	} else if (loader.worker != null)
		loader.pollTimer.stop();
}

}

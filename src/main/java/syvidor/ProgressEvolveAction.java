package syvidor;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 This class handles the mechanics of the evolve actions.
 */

public abstract class ProgressEvolveAction extends MenuAction
{
	/** The width to pad the monitor portion of note help to. */
	final private static String padding = AppUtils.repeatChar(50, ' ');

	/** The monitor to report progress with. */
	ProgressMonitor progressMonitor;

	/** The timer to alert us at periodic intervals. */
	Timer timer;

	/**
	 Runs the specified evolve request on behalf of the specified context,
	 posting an undo entry and, unless runToEnd is set, providing the user
	 with feedback using a progress monitor and capability to cancel.

	 @param target is the context to evolve
	 @param tipText is the undo tip text
	 @param request is the evolve request
	 @param runToEnd if set, no progress monitor is shown
	 @param silent the second evolve option
	 */
	public final void runWithProgress(final AppFrame target, //
			final String tipText, final TimeEvent request, final boolean runToEnd,
			final boolean silent)
	{
		// The listener is registered before evolving so it sees the starting index 4 event and
		// records the initial time.
		target.document.document.familyTree.addListener(new EvolveCompletionListener(this, target));
		// The edit is posted first so undo returns to the pre-evolve state. The completion
		// listener undoes it if time never changed.
		target.postEdit(tipText);
		target.document.document.evolve(request, runToEnd, silent);
		// With runToEnd set, neither monitor nor timer is created here.
		if (runToEnd == false)
		{
			// Some basic information about the progress for reference

			final double savedTime = target.document.document.familyTree.time;
			final SimulationDocument system = target.document.document;
			final FormatKey key = system.shortFormat ? FormatKey.SHORT : FormatKey.LONG;
			final UnitSystem units = target.document.settings;
			final Unit formatter = units.getUnit(key);

			if (request.timeTarget)
			/* Scale it to tell if you are close. */
			{
				// The range is the distance to the target time. For example, going from 100 to 350
				// gives 250.
				progressMonitor = new ScaledProgressMonitor(target, padding, "",
						request.time - savedTime);
			}
			else
			/* Cannot scale it to tell if you are close. */
			{
				progressMonitor = new DelayedProgressMonitor(target, padding, "");
			}

			// Every 250 ms the timer updates the note and checks for cancel.
			timer = new Timer(250, new ProgressTimerListener(this, system, request, savedTime, //
					formatter));
			timer.start();
		}
	}
}

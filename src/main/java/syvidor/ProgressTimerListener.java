package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that polls the evolver's current time on each tick.
 */
final class ProgressTimerListener implements ActionListener
{
	ProgressTimerListener(ProgressEvolveAction owner, SimulationDocument system,
			TimeEvent trav, double time, Unit format)
	{
		this.owner = owner;
		evolver = system;
		request = trav;
		savedTime = time;
		formatStyle = format;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) // Timer
	{
		final double currentTime = evolver.currentTime();

		// Only a time target gets a ScaledProgressMonitor. This cast relies on runWithProgress
		// choosing the monitor from the same request.
		if (request.timeTarget)
		{
			((ScaledProgressMonitor) owner.progressMonitor).setScaledProgress(currentTime
					- savedTime);
		}

		owner.progressMonitor.setNote(formatStyle.format(currentTime));

		// Cancel stops the evolver only while it is still evolving.
		if (owner.progressMonitor.isCanceled() && evolver.isEvolving())
		{
			evolver.stop();
		}
	}

	/** The parent that controls this listener. */
	private ProgressEvolveAction owner;

	/** The business logic evolver. */
	private SimulationDocument evolver;

	/** The target attained by this particular evolve request. */
	private TimeEvent request;

	/** The starting time from which there is reported progress. */
	private double savedTime;

	/** The formatting style from which progresses are reported. */
	private Unit formatStyle;
}

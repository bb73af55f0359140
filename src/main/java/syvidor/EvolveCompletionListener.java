package syvidor;

// Called when evolve starts and when it is finished.

final class EvolveCompletionListener implements SystemListener
{
	EvolveCompletionListener(ProgressEvolveAction owner, AppFrame context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onSystemChanged(final SystemEvent e)
	{
		final Model tree = e.getSystem();

		switch (e.index)
		{
			// Index 4 arrives twice: with the tree frozen at the start and unfrozen at the end.
			case 4:
				if (tree.frozen)
				/* Evolution has started: remember the starting time. */
				{
					initialTime = tree.time;

					return;
				}
				// The listener removes itself at the end, so each listener serves exactly one run.
				tree.removeListener(this);
				// Exact equality is used here. An unchanged time drops the posted edit, so no
				// empty step remains.
				if (tree.time == initialTime)
				{
					/* Time did not change, so undo the posted edit. */

					context.undo();
				}

				// Runs with runToEnd set have neither a monitor nor a timer.
				if (owner.progressMonitor != null)
				{
					owner.progressMonitor.close();
				}
				if (owner.timer != null)
				{
					owner.timer.stop();
				}
				break;

			default:
				break;

		}
	}

	/** The parent that controls this listener. */
	private ProgressEvolveAction owner;

	/** Initial time. */
	private double initialTime;

	/** Internal context. */
	private AppFrame context;
}

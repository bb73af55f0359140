package syvidor;

/**
 Runs a stored evolve request with progress feedback.
 */

final class EvolveRunner extends ProgressEvolveAction
{
	/**
	 Ctor.
	 */
	EvolveRunner(String menuItem, TimeEvent request, boolean runToEnd, boolean info)
	{
		// The stored values are replayed unchanged through runWithProgress.
		label = menuItem;
		target = request;
		this.runToEnd = runToEnd;
		// The info argument is passed on as the silent option.
		silent = info;
	}

	@Override
	public final void perform(final AppFrame frame)
	{
		runWithProgress(frame, label, target, runToEnd, silent);
	}

	/** The undo tip text. */
	private String label;

	/** The evolve request to perform. */
	private TimeEvent target;

	/** If set, no progress monitor is shown. */
	private boolean runToEnd;

	/** The second evolve option. */
	private boolean silent;
}

/*
 * Runs the evolution forward toward positive infinity. runToEnd is true, so no progress monitor is
 * shown and an undo entry is posted.
 */
package syvidor;

/**
 Undoable action that runs the evolution forwards.
 */

public class RunForwardAction extends ProgressEvolveAction
{
	/** {@inheritDoc} */
	@Override
	public final void perform(final AppFrame frame)
	{
		final String //
		tipText = AppUtils.getLabel("Resources/Bundles/Control/Control", //
				"Evolve+RunForward+UndoTip");
		final TimeEvent target = new TimeEvent(Double.POSITIVE_INFINITY);
		runWithProgress(frame, tipText, target, true, false);
	}
}

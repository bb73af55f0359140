/*
 * Runs the evolution backward toward negative infinity. runToEnd is true, so no progress monitor
 * is shown and an undo entry is posted.
 */
package syvidor;

/**
 Undoable action that runs the evolution backwards.
 */

public class RunBackwardAction extends ProgressEvolveAction
{
	/** {@inheritDoc} */
	@Override
	public final void perform(final AppFrame frame)
	{
		final String tipText //
				= AppUtils.getLabel("Resources/Bundles/Control/Control", //
						"Evolve+RunBackward+UndoTip");
		final TimeEvent target = new TimeEvent(Double.NEGATIVE_INFINITY);
		runWithProgress(frame, tipText, target, true, false);
	}
}

/*
 * Steps backward by one timeStep. For example, a time of 10 with a step of 0.5 targets 9.5, with
 * no progress monitor and with an undo entry.
 */
package syvidor;

/**
 Steps the simulation backwards in time by one timeStep.
 */

public class StepBackwardAction extends ProgressEvolveAction
{
	/** {@inheritDoc} */
	@Override
	public final void perform(final AppFrame frame)
	{
		final String //
				tipText = AppUtils.getLabel("Resources/Bundles/Control/Control", //
						"Evolve+StepBackward+UndoTip");

		final double currentTime = frame.document.document.familyTree.time;
		final double timeStep = frame.document.document.simSettings.timeStep;
		final TimeEvent target = new TimeEvent(currentTime - timeStep);

		runWithProgress(frame, tipText, target, true, false);
	}
}

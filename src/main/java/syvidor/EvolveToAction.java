/*
 * Shows the Evolve To dialog and writes every choice into the document's search state. It then
 * builds a TimeEvent, either a plain time or a next/previous event search on a chosen body. The
 * target is checked: a NaN time, a missing sun or earth, or an unknown body ends the action with
 * nothing posted. A valid target gets an undo tip that names the time or the event, and is then
 * run through runWithProgress.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 This action implements the Evolve To menu item.
 */

public class EvolveToAction extends ProgressEvolveAction
{
	/** {@inheritDoc} */
	@Override
	public final void perform(final AppFrame frame)
	{
		final String text = AppUtils.getLabel("Resources/Bundles/Control/Control",
				"Evolve+EvolveTo+Text");
		final String title = AppUtils.trimTrailing(text, '.');
		// This canEvolve result is handed to the panel, and it is asserted true later whenever an
		// event target is chosen.
		final boolean wasEvolving = frame.document.document.canEvolve();
		final EventSearchPanel shown = new EventSearchPanel(frame, wasEvolving);
		final Box parameterBox = Box.createVerticalBox();
		final String rawText = AppUtils.getLabel("Resources/Bundles/Message/Message", "EvolveTo");
		final String rawLabel = rawText.concat(":");
		final JLabel parameterLabel = new JLabel(rawLabel);
		parameterBox.add(parameterLabel);
		parameterBox.add(AppUtils.rigidArea(10, 10));
		parameterBox.add(shown);
		AppUtils.resetAlignment(parameterBox);
		final OptionDialog dialog = new OptionDialog(frame, title, parameterBox,
				"SyviDor-Help/Menus/Evolve/EvolveTo.html");
		dialog.setVisible(true);

		if (dialog.accepted)
		{
			// Record the settings in the document options for future reference
			final SearchState options = shown.settings.document.selectionState;
			// The options are stored as soon as the dialog is accepted, so they are kept even if
			// the checks below return early.
			options.evolveNext = shown.nextRadio.isSelected();
			options.evolveNextType = EventSearchPanel.eventNames[shown.nextEventBox.getSelectedIndex()];
			options.evolveNextParticle = shown.nextTimeField.getChoice();
			options.evolvePrevious = shown.previousRadio.isSelected();
			options.evolvePreviousType = EventSearchPanel.eventNames[shown.previousEventBox
					.getSelectedIndex()];
			options.evolvePreviousParticle = shown.previousTimeField.getChoice();
			options.evolveAnimated = shown.animateBox.isSelected();
			options.evolveBeep = shown.beepBox.isSelected();

			final TimeEvent target;
			String tipText;
			// The time radio gives a time target. If the field value is NaN, the check further
			// down reports it.
			if (shown.dateOrTimeRadio.isSelected())
			{
				final double rawTime = shown.timeField.getValue();
				final double time = rawTime;
				target = new TimeEvent(time);
			}
			else
			{
				// Set the current search state
				int direction;
				JComboBox menu;
				AutoCompleteBox field;
				// Direction 0 searches for the next event and 1 for the previous one. Each pairs
				// with its own event box and body field.
				if (shown.nextRadio.isSelected())
				{
					direction = 0;
					menu = shown.nextEventBox;
					field = shown.nextTimeField;
				}
				else
				{
					direction = 1;
					menu = shown.previousEventBox;
					field = shown.previousTimeField;
				}
				final String eventKey //
						= EventSearchPanel.eventNames[menu.getSelectedIndex()];
				final SingleBody selected = field.getSelected();
				final int particle;
				// -1 is used as the particle when no body is selected in the field.
				if (selected == null)
				{
					particle = -1;
				}
				else
				{
					particle = selected.number;
				}
				target = new TimeEvent(direction, eventKey, particle);
			}
			// A selected animate box makes runToEnd true, so runWithProgress skips the progress
			// monitor and timer.
			final boolean runToEnd = shown.animateBox.isSelected();
			final boolean silent = shown.beepBox.isSelected();
			// Display a message if this event could not be found and return
			if (target.timeTarget)
			{
				final double requestedTime = target.time;
				// A NaN time shows the time error and returns before any edit is posted or
				// evolution started.
				if (Double.isNaN(requestedTime))
				{
					AppUtils.showTimeError(frame.getTimeUnit(), frame);
					return;
				}
				// For a time target the undo tip is the time formatted in the frame's time unit.
				tipText = frame.getTimeUnit().format(requestedTime);
			}
			else
			{
				if (!ASSERTIONS_DISABLED && !wasEvolving)
				{
					throw new AssertionError();
				}

				// The sun is required unless the event key ends with "Distance". The earth is
				// required for every event target. An unknown particle id returns without a
				// message.
				final Model tree = frame.document.document.familyTree;
				final Body center = tree.findSun();
				final Body ref = tree.findEarth();
				final Body target2 = tree.getFamilyById(target.eventRefNo);
				// Check for reference to the sun

				if (center == null && //
						!target.eventKey.endsWith("Distance"))
				{
					final String sun = AppUtils.getLabel("Resources/Bundles/Label/Label", "Sun");
					AppUtils.showWarningDialog("?FindError", null, sun);
					return;
				}
				// Check for reference to the earth

				else if (ref == null)
				{
					final String earth = AppUtils.getLabel("Resources/Bundles/Label/Label", "Earth");
					AppUtils.showWarningDialog("?FindError", null, earth);
					return;
				}
				// Check for reference to a valid particle

				else if (target2 == null)
				{
					return;
				}
				// The tip joins the "Next" or "Previous" label, the event label and the body name
				// through the "??Of" pattern.
				final boolean next = target.eventDirection == 0;
				final String key = (next) ? "Next" : "Previous";
				final String noun = AppUtils.getLabel("Resources/Bundles/Label/Label", key);
				final String modifier = AppUtils.getLabel("Resources/Bundles/Label/Label",
						target.eventKey);
				final String adjective = noun + " " + modifier;
				final String name = target2.state.getName();
				final String label = AppUtils.getLabel("Resources/Bundles/Label/Label", "??Of",
						adjective, name);
				tipText = label;
			}

			final String path //
					= AppUtils.getLabel("Resources/Bundles/Control/Control", //
							"Evolve+EvolveTo+UndoTip", tipText);
			// The undo label wraps tipText in the "Evolve+EvolveTo+UndoTip" pattern.
			runWithProgress(frame, path, target, runToEnd, silent);
		}
	}

	private static boolean ASSERTIONS_DISABLED = !EvolveMenu.class.desiredAssertionStatus();
}

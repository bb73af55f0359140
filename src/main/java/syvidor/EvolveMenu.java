/*
 * Builds the Evolve menu, which has seven action items in three groups, and keeps their enabled
 * state in step with the document's family tree. An attached menu registers an EvolveMenuListener
 * with the tree. That listener calls refreshState on event index 4, and refreshState reads the
 * tree's frozen flag to pick which items are on. runEvolve is a static entry point that starts a
 * stored evolve request through an EvolveRunner.
 */
package syvidor;

import java.util.List;

public class EvolveMenu extends MenuGroup
{
	/**
	 * The no-argument form builds a detached menu with a null AppFrame.
	 */
	public EvolveMenu()
	{
		this(null);
	}

	public EvolveMenu(final AppFrame model)
	{
		super("Evolve", model);

		runBackwardItem = new ActionItem("Evolve+RunBackward", model, RunBackwardAction.class);
		stepBackwardItem = new ActionItem("Evolve+StepBackward", model, StepBackwardAction.class);
		stopItem = new ActionItem("Evolve+Stop", model, StopAction.class);
		stepForwardItem = new ActionItem("Evolve+StepForward", model, StepForwardAction.class);
		runForwardItem = new ActionItem("Evolve+RunForward", model, RunForwardAction.class);
		evolveToItem = new ActionItem("Evolve+EvolveTo", model, EvolveToAction.class);
		settingsItem = new ActionItem("Evolve+Settings", model, EvolveSettingsAction.class);

		// A null is added between groups: the run, step and stop items, then Evolve To, then
		// Settings.
		final List items = this.items;
		items.add(runBackwardItem);
		items.add(stepBackwardItem);
		items.add(stopItem);
		items.add(stepForwardItem);
		items.add(runForwardItem);
		items.add(null);
		items.add(evolveToItem);
		items.add(null);
		items.add(settingsItem);

		// The model chain is dereferenced and the listener created only when the menu is not
		// detached.
		if (!isDetached())
		{
			evolveListener = new EvolveMenuListener(this);
			final Model tree = model.document.document.familyTree;
			tree.addViewListener(evolveListener);
		}

	}

	public final void refreshState()
	{
		// Detached: every item is off. Frozen (an evolution is running): only Stop and Settings
		// are on. Otherwise every item except Stop is on.
		if (isDetached())
		{
			runBackwardItem.setActive(false);
			stepBackwardItem.setActive(false);
			stopItem.setActive(false);
			stepForwardItem.setActive(false);
			runForwardItem.setActive(false);
			evolveToItem.setActive(false);
			settingsItem.setActive(false);
		}
		else if (model.document.document.familyTree.frozen)
		{
			runBackwardItem.setActive(false);
			stepBackwardItem.setActive(false);
			stopItem.setActive(true);
			stepForwardItem.setActive(false);
			runForwardItem.setActive(false);
			evolveToItem.setActive(false);
			settingsItem.setActive(true);
		}
		else
		{
			runBackwardItem.setActive(true);
			stepBackwardItem.setActive(true);
			stopItem.setActive(false);
			stepForwardItem.setActive(true);
			runForwardItem.setActive(true);
			evolveToItem.setActive(true);
			settingsItem.setActive(true);
		}
	}

	private ActionItem runBackwardItem;

	private ActionItem stepBackwardItem;

	private ActionItem stopItem;

	private ActionItem stepForwardItem;

	private ActionItem runForwardItem;

	private ActionItem evolveToItem;

	private ActionItem settingsItem;

	/**
	 * Holds the listener that was added to the family tree; it stays null for a detached menu.
	 */
	SystemListener evolveListener;

	/**
	 * Performs an EvolveRunner at once with the given undo label, request and flags. When runToEnd
	 * is true, runWithProgress shows no progress monitor.
	 */
	public static void runEvolve(AppFrame frame, String menuItem, TimeEvent request,
			boolean runToEnd, boolean target_info)
	{
		final EvolveRunner runner = new EvolveRunner(menuItem, request, runToEnd, target_info);
		runner.perform(frame);
	}
}

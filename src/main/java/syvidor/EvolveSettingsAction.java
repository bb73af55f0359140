package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JLabel;

/**
 The action for the Evolve Settings menu item.
 */

public class EvolveSettingsAction extends MenuAction
{
	/** Use the default variant. */
	public EvolveSettingsAction()
	{
		// The default variant is 0.
		this(0);
	}

	/**
	 Creates an evolver settings action to use the specified variant.

	 @param v selects the desired variant
	 */
	public EvolveSettingsAction(final int v)
	{
		variant = v;
	}

	/** {@inheritDoc} */
	@Override
	public final void perform(final AppFrame frame)
	{
		// Create and display the dialog

		final SimSettings old_settings = frame.document.document.simSettings;
		// The dialog edits clones, so cancelling leaves the live settings and units untouched.
		final SimSettings new_settings = (SimSettings) old_settings.clone();
		final UnitSystem document_units = frame.document.settings;
		final UnitSystem dialogFormatter //
				= (UnitSystem) document_units.clone();
		final ElementSettingsPanel panel = //
				new ElementSettingsPanel(variant, new_settings, dialogFormatter);

		final String text = AppUtils.getLabel("Resources/Bundles/Control/Control", "Evolve+Text");
		final String menuItemName = text.concat(" ");
		final String//
				shortText = AppUtils.getLabel("Resources/Bundles/Control/Control", //
						"Evolve+Settings+Text"),
				title = menuItemName.concat(AppUtils.trimTrailing(shortText, '.'));
		final Box parameterBox = Box.createVerticalBox();
		final JLabel parameterLabel = new JLabel(title.concat(":"));
		parameterBox.add(parameterLabel);
		parameterBox.add(AppUtils.rigidArea(10, 10));
		parameterBox.add(panel);
		final OptionDialog dialog = new OptionDialog(frame, title, parameterBox,
				"SyviDor-Help/Menus/Evolve/Settings.html");
		dialog.setVisible(true);

		if (dialog.accepted)
		{
			// Remember the running evolution so that it can be restarted
			//
			final SimulationDocument engine = frame.document.document;
			// The target and runToEnd are read from evolveRecord before stopping, while evolution
			// is still running.
			final boolean evolving = engine.isEvolving();
			final TimeEvent target_event;
			if (evolving)
			{
				final SimulationDocument evolver = engine;
				if (!SimulationDocument.ASSERTIONS_DISABLED && !evolver.isEvolving())
				{
					throw new AssertionError();
				}
				target_event = evolver.evolveRecord.target;
			}
			else
			{
				target_event = null;
			}
			final boolean runToEnd;
			if (evolving)
			{
				final SimulationDocument evolver = engine;
				if (!SimulationDocument.ASSERTIONS_DISABLED && !evolver.isEvolving())
				{
					throw new AssertionError();
				}
				runToEnd = evolver.evolveRecord.runToEnd;
			}
			else
			{
				runToEnd = false;
			}

			// Halt evolution if it's currently running
			//
			if (evolving)
			{
				// Evolution stops before the undo snapshot is taken and before the evolver
				// changes.
				engine.stop();
			}

			// Post a compound edit to the undo manager
			//
			final CompositeSerializer copy //
					= new CompositeSerializer(engine, new BinaryData()
					{
						// The units are stored through read/write; this hands them to the snapshot.
						public void readFrom(DataInput in) throws IOException { document_units.read(in); }

						public void writeTo(DataOutput out) throws IOException { document_units.write(out); }
					});
			final String errorMessage = AppUtils.getLabel( //
					"Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip");
			final SnapshotEdit edit = new SnapshotEdit(copy, errorMessage);
			frame.getUndoManager().addEdit(edit);

			// Clean up the evolver if its type changes
			//
			final Evolver old_evolver = old_settings.evolver;
			final Evolver new_evolver = new_settings.evolver;
			// Only a change of type id replaces the evolver. The old one is cleaned up and
			// creation restarts with the new one. A same-type change keeps the existing evolver.
			if (old_settings.evolver.getTypeId() != new_settings.evolver.getTypeId())
			{
				old_settings.evolver.cleanup();
				final Model tree = engine.familyTree;
				tree.startCreation(new_settings.evolver);
			}

			// Update the settings and units actually used by this system
			//
			old_settings.assign(new_settings);
			document_units.copyFrom(dialogFormatter);

			refreshViews(frame);

			// Restart the evolution that was halted above
			//
			if (evolving)
			{
				final String message = AppUtils.getLabel( //
						"Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip2");

				final AppFrame target = frame;
				final TimeEvent target_event2 = target_event;
				final boolean runToEnd2 = runToEnd;
				final boolean optimizedBounces = frame.document.selectionState.evolveBeep;
				// The restart reuses the halted target and runToEnd. It takes the document's
				// optimizedBounces as the silent option and posts its own undo tip.
				EvolveMenu.runEvolve(target, message, target_event2, runToEnd2, optimizedBounces);
			}
		}
	}

	/**
	 Asks each view of type 1 to repaint itself when the simulation settings change.
	 */
	private static void refreshViews(final AppFrame frame)
	{
		final WindowList windowList = frame.document.frames;
		for (int i = 0; i < windowList.windows.size(); ++i)
		{
			final AppFrame view_frame = windowList.getWindow(i);
			if (view_frame.frameType == 1)
			{
				view_frame.view.repaint();
			}
		}
	}

	/**
	 Indicates which evolver variant the dialog should display.
	 */
	private int variant;
}

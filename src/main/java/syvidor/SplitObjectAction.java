/*
 * Replaces the single selected body with a packed cluster of new bodies set up in a dialog. The
 * dialog opens with the values from the last accepted use, and the cluster is guessed to be flat
 * when every body shares one coordinate. On accept, the tree and simulation settings are
 * snapshotted for undo. A hexagonal or cubic packing is then generated, the piece with the
 * smallest angle to the cluster center keeps the original number, and the pieces replace the
 * original in the tree.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

public class SplitObjectAction extends MenuAction
{
	// OPTIONS DIALOG SETTINGS

	/* Values remembered between uses of the split dialog. */

	private static int	   splitCount		= 100;
	/**
	 * These statics last as long as the class, so each dialog starts from the last accepted
	 * values. A dimension of 2 selects hexagonal packing, and any other value selects cubic.
	 */
	private static int	   splitDimension		= 3;
	private static boolean splitLettered		= false;
	private static double  splitPeriod		= Double.POSITIVE_INFINITY;
	private static Unit splitPeriodUnit		= DefaultUnits.defaultUnit;
	private static double  splitAxisX		= 0d;
	private static double  splitAxisY			 = 0d;
	private static double  splitAxisZ		 = 1;

	@Override
	public final void perform(final AppFrame frame)
	{
		final Body elem;
		// Nothing happens unless exactly one item is selected.
		if ((elem = frame.getSingleSelectedItem()) == null)
		{
			return;
		}

		final SingleBody old_state = elem.state;

		final SplitObjectPanel panel = new SplitObjectPanel();
		panel.objectCount.setValue(splitCount);
		panel.setDimension(splitDimension);
		panel.numberingBox.setSelectedIndex(splitLettered ? 1 : 0);
		panel.axes.setPeriod(splitPeriod);
		panel.axes.setPeriodUnit(splitPeriodUnit);
		panel.setAxisX(splitAxisX);
		panel.setAxisY(splitAxisY);
		panel.setAxisZ(splitAxisZ);

		// Better guess for dimension: if all objects share one coordinate,
		// split in the plane perpendicular to that axis

		final SimulationDocument system = frame.document.document;
		final Model tree = system.familyTree;

		// The guess runs only when the remembered dimension is 3 and there is more than one
		// family. It tests X, then Y, then Z, and the first coordinate shared by all families sets
		// the dimension to 2 and the axis to that unit axis. For example, if every body has x = 0,
		// the result is dimension 2 with axis (1, 0, 0).
		if (panel.getDimension() == 3 && tree.families.size() > 1)
		{
			final double firstX = tree.getFamily(0).state.getPosition().getX();
			boolean sameX = true;
			// Each family from the last one down to index 1 is compared with family 0 using exact
			// !=, so any difference at all cancels the match.
			for (int index = tree.families.size() - 1; index > 0; --index)
			{
				if (tree.getFamily(index).state.getPosition().getX() != firstX)
				{
					sameX = false;
					break;
				}
			}
			if (sameX)
			{
				panel.setDimension(2);
				panel.setAxisX(1);
				panel.setAxisY(0);
				panel.setAxisZ(0);
			}
			else
			{
				final double firstY = tree.getFamily(0).state.getPosition().getY();
				boolean sameY = true;
				for (int index = tree.families.size() - 1; index > 0; --index)
				{
					if (tree.getFamily(index).state.getPosition().getY() != firstY)
					{
						sameY = false;
						break;
					}
				}
				if (sameY)
				{
					panel.setDimension(2);
					panel.setAxisX(0);
					panel.setAxisY(1);
					panel.setAxisZ(0);
				}
				else
				{
					final double firstZ = tree.getFamily(0).state.getPosition().getZ();
					boolean sameZ = true;
					for (int index = tree.families.size() - 1; index > 0; --index)
					{
						if (tree.getFamily(index).state.getPosition().getZ() != firstZ)
						{
							sameZ = false;
							break;
						}
					}
					if (sameZ)
					{
						panel.setDimension(2);
						panel.setAxisX(0);
						panel.setAxisY(0);
						panel.setAxisZ(1);
					}
				}
			}
		}

		final String command = AppUtils.getLabel(//
				"Resources/Bundles/Control/Control", "Edit+SplitObject+Text");
		final String title = AppUtils.trimTrailingDots(command) + ": " + old_state.getName();
		final OptionDialog dialog //
				= new OptionDialog(frame, title, panel, //
						"SyviDor-Help/Menus/Edit/SplitObject.html");
		dialog.setVisible(true);
		if (dialog.accepted)
		{
			// Cache the dialog settings

			splitCount = panel.getObjectCount();
			splitDimension = panel.getDimension();
			splitLettered = panel.isLettered();
			splitPeriod = panel.getRotationPeriod();
			splitPeriodUnit = panel.axes.periodField.getUnit();
			splitAxisX = panel.getAxisX();
			splitAxisY = panel.getAxisY();
			splitAxisZ = panel.getAxisZ();

			// Extract the dialog settings

			final int newCount = panel.getObjectCount();
			final int dimensionCount = panel.getDimension();
			final boolean lettered = panel.isLettered();
			final double period = panel.getRotationPeriod();
			final Vector3 axis =
					new DoubleVector3(panel.getAxisX(), panel.getAxisY(), panel.getAxisZ());

			// Capture the current system into the undo mechanism

			final CompositeSerializer copy = new CompositeSerializer(tree, system.simSettings);
			final String undoTip = AppUtils.getLabel(//
					"Resources/Bundles/Control/Control", "Edit+SplitObject+UndoTip", //
					Integer.valueOf(newCount));
			frame.getUndoManager().addEdit(new SnapshotEdit(copy, undoTip));

			// Pack the new objects

			final FamilyList pieces;
			// Dimension 2 gives a hexagonal packing, and any other value gives a cubic one.
			if (dimensionCount == 2)
			{
				pieces = PackingGenerator.createHexagonal(//
						old_state, newCount, lettered, period, axis);
			}
			else
			{
				pieces = PackingGenerator.createCubic(//
						old_state, newCount, lettered, period, axis);
			}

			/* Find the packed object closest to the center;
			   it keeps the number of the original object. */

			final MutableVector center = pieces.getCenter();
			// This is a minimum search over the angleTo values. The strict > keeps the earliest
			// piece when there is a tie, and small stays null if newCount is 0.
			SingleBody small = null;
			double smallDist = java.lang.Double.POSITIVE_INFINITY;
			for (int index = 0; index < newCount; ++index)
			{
				final SingleBody p = (SingleBody) pieces.get(index);
				final double dist = p.getPosition().angleTo(center);
				if (smallDist > dist)
				{
					smallDist = dist;
					small = p;
				}
			}

			// Replace the original object with the packed objects

			tree.remove(elem);

			// The number of pieces generated must equal the requested count, because the loops
			// below index up to newCount.
			if (!ASSERTIONS_DISABLED && pieces.size != newCount)
			{
				throw new AssertionError(pieces.size + " != " + newCount);
			}
			final List list = new ArrayList(newCount);
			for (int i = 0; i < newCount; ++i)
			{
				final SingleBody newState //
						= (SingleBody) pieces.get(i);
				// Only the chosen piece reuses the removed body's number; every other piece takes
				// a fresh id from nextId.
				if (newState == small)
				{
					newState.number = elem.state.number;
				}
				else
				{
					newState.number = tree.nextId();
				}
				list.add(new Body(newState, 1));
			}
			if (!ASSERTIONS_DISABLED && list.size() != newCount)
			{
				throw new AssertionError(list.size() + " != " + newCount);
			}

			// All pieces are added in one call, and then settings change 2 is fired.
			tree.add(list);
			system.simSettings.fireChanged(2);
		}
	}

	private static boolean ASSERTIONS_DISABLED = !EditMenu.class.desiredAssertionStatus();
}

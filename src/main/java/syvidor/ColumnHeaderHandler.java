package syvidor;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The column selector of a ColumnSelectionTable: its menu shows and hides the six column groups
 * in place of single columns, followed by the table options.
 */
final class ColumnHeaderHandler extends ColumnSelectorButton
{
	/** Bundle key prefixes of the column groups, in group order. */
	private static final String[] GROUP_NAMES = {
		"Physical", "Absolute", "Structure", "Rectangular", "Orbital", "Other"
	};

	private ColumnSelectionTable owner;

	ColumnHeaderHandler(ColumnSelectionTable owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public void populateMenu(JPopupMenu menu)
	{
		super.populateMenu(menu);

		// The single-column items are replaced by one item per group; the separator and the two
		// table options stay.
		int k = menu.getComponentCount() - 3;
		while (--k >= 0)
		{
			menu.remove(k);
		}

		for (int i = 0; i < GROUP_NAMES.length; i++)
		{
			final int group = i;
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(AppUtils.getBundleText(
				"Resources/Bundles/Element/Element", GROUP_NAMES[i] + "+LongName"));
			item.setSelected(owner.columnGroupEnabled[i]);
			item.addActionListener(e -> owner.setColumnGroupEnabled(group, !owner.columnGroupEnabled[group]));
			menu.insert(item, i);
		}
	}
}

/*
 * Renders the asteroid filter list, adding a tooltip per item and separators between groups of
 * filters.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class AsteroidFilterRenderer extends SeparatedListCellRenderer
{
	private String[] filterNames;

	AsteroidFilterRenderer(final String filterNames[])
	{
		this.filterNames = filterNames;
	}

	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus)
	{
		final Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		String tip = null;
		// Items 0 and 1 (All and Year) get no tooltip; every other item uses its name plus "2",
		// the same key the listener uses for the combo tooltip.
		if (index > 1) tip = AppUtils.getBundleText("Resources/Bundles/Label/Label", filterNames[index] +"2");
		setToolTipText(tip);
		return c;
	}

	@Override
	public final boolean hasSeparator(final JList list, final Object value, final int index)
	{
		// Separators are requested at Year, EarthTrojan and Centaur, which are indexes 1, 8 and 12
		// in filterNames.
		return (index == 1) || (index == 8) || (index == 12);
	}
}

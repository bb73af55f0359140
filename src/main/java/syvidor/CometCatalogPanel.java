/*
 * Shows a catalog of CometEntry comets in a sortable DataTable and builds the combo box that
 * filters it. Entries come from names parsed by the CometEntrySource or from a binary stream, and
 * all of them go into comets. The table model and getEntries read visibleComets, which starts as
 * that same list. The filter listener builds replacement lists, and selections are mapped back
 * through the sort to elements of visibleComets.
 */
package syvidor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class CometCatalogPanel extends DataPanel
{
	private CometEntrySource catalog;
	/**
	 * comets holds every loaded entry. These fields have no initializers, so assignments made
	 * during the superclass constructor survive it.
	 */
	List comets;
	List visibleComets;
	DataTable table3;

    public CometCatalogPanel(final URL url, final CometEntrySource catalog)
    {
       	super(url);
		this.catalog = catalog;

		// table3 is assigned only in createTable, so that method must have run within super(url)
		// before this line.
		final HideableColumnModel model = (HideableColumnModel) table3.getColumnModel();

		// Hides columns from index 10 up; CometTableModel defines ten columns, so none are hidden
		// here.
		int i = model.getColumnCount();
		while (--i >= 10) model.setShown(model.getColumn(i), false);

		i = model.getColumnCount();
		while (--i >= 0) model.getColumn(i).setPreferredWidth((i == 1) ? 160 : 80);

		table3.exportName = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Comets")
			.concat(".txt");
		table3.setSortColumn(0, true);
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

	@Override
	public final List getEntries()
	{
		final int[] selectedRows = table3.getSelectedRows();
		final List entries = new ArrayList(selectedRows.length);
		for (int j = 0; j < selectedRows.length; j++)
		{
			final int row = selectedRows[j];
			// Maps each view row through the sort to the element of visibleComets shown in that
			// row.
			entries.add(visibleComets.get(table3.sortedModel.toModelRow(row)));
		}
		return entries;
	}

	@Override
	final void initialize()
	{
		comets = new ArrayList();
		visibleComets = comets;
	}

	@Override
	final void clearEntries()
	{
		comets.clear();
	}

	@Override
	final void addEntry(final String name)
	{
		// A null result from parse drops the name.
		final CometEntry comet = (CometEntry) catalog.parse(name);
		if (comet != null) comets.add(comet);
	}

	@Override
	final void readEntry(final DataInputStream in)
	throws IOException
	{
		final CometEntry comet = new CometEntry(in);
		comets.add(comet);
	}

	@Override
	final void writeEntry(final DataOutputStream out)
	throws IOException
	{
		// Writes every loaded comet in list order, including entries that a filter hides.
		for (int i = 0; i < comets.size(); i++)
		{
			((CometEntry) comets.get(i)).write(out);
		}
	}

	@Override
	final DataTable createTable()
	{
		final CometTableModel model = new CometTableModel(visibleComets);
		table3 = new DataTable(model);
		return table3;
	}

	@Override
	final JComboBox createCategoryBox()
	{
		final String filterNames[] =
		{
			"All",
			"Year",
			"KreutzSungrazer",
			"MeyerSungrazer",
			"KrachtSungrazer",
			"MarsdenSungrazer",
			"GeneralSungrazer",
			"PotentiallyHazardous",
			"NearEarth_",
			"JupiterFamily",
			"ShortPeriod",
			"LongPeriod",
			"Hyperbolic"
		};
		final JComboBox box = new JComboBox();
		for (int i = 0; i < filterNames.length; i++)
		{
			String name = AppUtils.getBundleText("Resources/Bundles/Label/Label", filterNames[i]);
			if (filterNames[i].equals("Year")) name += "...";
			box.addItem(name);
		}
		// 13 filters plus 17 gives 30 rows, so the whole list opens without scrolling.
		box.setMaximumRowCount(filterNames.length + 17);
		box.setRenderer(new CometFilterRenderer(filterNames));
		box.addActionListener(new FilterActionListener(this, box, filterNames));
		box.setMaximumSize(box.getPreferredSize());
		return box;
	}
}

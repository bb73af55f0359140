/*
 * Shows a catalog of AsteroidOrbit entries in a sortable DataTable and builds the combo box that
 * filters it. Entries come either from names parsed by the OrbitFileParser or from a binary
 * stream, and all of them go into the master asteroids list. The table model reads
 * visibleAsteroids, which is either that same list or a filtered subset that
 * AsteroidFilterListener builds. The listener then passes the subset to the model. getEntries maps
 * selected view rows back through the sort to elements of visibleAsteroids.
 */
package syvidor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class AsteroidCatalogPanel extends DataPanel
{
	private OrbitFileParser catalog;
	/**
	 * Master list of every loaded asteroid. These fields have no initializers, so values assigned
	 * while the superclass constructor runs are not reset after it returns.
	 */
	List asteroids;
	List visibleAsteroids;
	DataTable table2;

    public AsteroidCatalogPanel(final URL url, final OrbitFileParser catalog)
    {
        super(url);
		this.catalog = catalog;

		// table2 is assigned only in createTable, so that method must already have run within
		// super(url); otherwise this line throws.
		final HideableColumnModel model = (HideableColumnModel) table2.getColumnModel();

		// Counts down from the last column and hides each column at index 10 or above; with the
		// eleven-column AsteroidTableModel only the last column is hidden.
		int i = model.getColumnCount();
		while (--i >= 10) model.setShown(model.getColumn(i), false);

		i = model.getColumnCount();
		while (--i >= 0) model.getColumn(i).setPreferredWidth(80);

		table2.exportName = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Asteroids")
			.concat(".txt");
		table2.setSortColumn(1, true);
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

	@Override
	public final List getEntries()
	{
		// Selected rows are view indexes. toModelRow undoes the sort so each index points at the
		// element of visibleAsteroids that the model is currently showing.
		final int[] selectedRows = table2.getSelectedRows();
		final List entries = new ArrayList(selectedRows.length);
		for (int j = 0; j < selectedRows.length; j++)
		{
			final int row = selectedRows[j];
			entries.add(visibleAsteroids.get(table2.sortedModel.toModelRow(row)));
		}
		return entries;
	}

	@Override
	final void initialize()
	{
		asteroids = new ArrayList();
		// Starts unfiltered: the visible list is the master list itself, not a copy.
		visibleAsteroids = asteroids;
	}

	@Override
	final void clearEntries()
	{
		asteroids.clear();
	}

	@Override
	final void addEntry(final String name)
	{
		// A null result from parse drops the name without adding anything.
		final AsteroidOrbit asteroid = (AsteroidOrbit) catalog.parse(name);
		if (asteroid != null) asteroids.add(asteroid);
	}

	@Override
	final void readEntry(final DataInputStream in)
	throws IOException
	{
		final AsteroidOrbit asteroid = new AsteroidOrbit(in);
		asteroids.add(asteroid);
	}

	@Override
	final void writeEntry(final DataOutputStream out)
	throws IOException
	{
		// Writes every loaded asteroid in list order, including entries that a filter currently
		// hides.
		for (int i = 0; i < asteroids.size(); i++)
		{
			((AsteroidOrbit) asteroids.get(i)).write(out);
		}
	}

	@Override
	final DataTable createTable()
	{
		final AsteroidTableModel model = new AsteroidTableModel(visibleAsteroids);
		table2 = new DataTable(model);
		return table2;
	}

	@Override
	final JComboBox createCategoryBox()
	{
		final String filterNames[] =
		{
			"All",
			"Year",
			"PotentiallyHazardous",
			"NearEarth",
			"InnerEarth",
			"Aten",
			"Apollo",
			"Amor",
			"EarthTrojan",
			"MarsTrojan",
			"MainBelt",
			"JupiterTrojan",
			"Centaur",
			"NeptuneTrojan",
			"KuiperBelt",
			"ScatteredDisc",
			"Detached",
			"LargeKBOs",
		};
		final JComboBox box = new JComboBox();
		// the last filter (LargeKBOs) is not added to the box
		for (int i = 0; i < 17; i++)
		{
			String name = AppUtils.getBundleText("Resources/Bundles/Label/Label", filterNames[i]);
			if (filterNames[i].equals("Year")) name += "...";
			box.addItem(name);
		}
		box.setMaximumRowCount(30);
		// The renderer and the listener get the full name array, so their indexes line up with the
		// combo items.
		box.setRenderer(new AsteroidFilterRenderer(filterNames));
		box.addActionListener(new AsteroidFilterListener(this, box, filterNames));
		box.setMaximumSize(box.getPreferredSize());
		return box;
	}
}

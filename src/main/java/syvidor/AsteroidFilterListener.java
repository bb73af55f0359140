/*
 * Applies the asteroid category chosen in the combo box by rebuilding the panel's visibleAsteroids
 * and handing that list to the table model. Index 0 restores the full list. Index 1 asks for a
 * year in a modal dialog and matches discovery years derived from designations. Higher indexes
 * test orbital elements against fixed bounds on distance, eccentricity and inclination. The
 * listener reads and writes the panel's package-private fields directly, and it reuses one scratch
 * Orbit and one intersection solver for every asteroid it tests.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;

final class AsteroidFilterListener implements ActionListener
{
	/**
	 * Fixed reference orbit built from four angles converted from degrees to radians; the
	 * hazardous test measures each candidate's closest approach to it.
	 */
	private Orbit earthOrbit;

	/**
	 * Reused for every candidate so the solver always receives an Orbit. Its contents are only
	 * meaningful during a single test.
	 */
	private Orbit scratchElements;
	private EllipticOrbitIntersectionSolver solver;

	private JComboBox filterCombo;
	private String[] filterNames;
	private AsteroidCatalogPanel panel;

	AsteroidFilterListener(final AsteroidCatalogPanel panel, final JComboBox filterCombo, final String filterNames[])
    {
		this.panel = panel;
		this.filterCombo = filterCombo;
		this.filterNames = filterNames;

		earthOrbit = new Orbit(
			Math.toRadians(0.002082300017),
			Math.toRadians(172.763663801968),
			Math.toRadians(102.972622806707),
			Math.toRadians(100.275470560779));

		scratchElements = new Orbit();
		solver = new EllipticOrbitIntersectionSolver();
    }

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final int selected = filterCombo.getSelectedIndex();
		if (selected == 0)
		{
			panel.visibleAsteroids = panel.asteroids;
			filterCombo.setToolTipText(null);
		}
		else if (selected == 1)
		{
			final NumericField yearField = new NumericField("Year", 0L, 0, 5);
			final OptionDialog optionDialog = new OptionDialog(
				AppUtils.getParentFrame(filterCombo),
				AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year"),
				yearField.createPanel());
			optionDialog.setVisible(true);

			// If the dialog is cancelled, the previous visible list stays in place, but the table
			// is still refreshed at the end.
			if (optionDialog.accepted)
			{
				final long year = yearField.getValue();
				panel.visibleAsteroids = new ArrayList();
				final Iterator iterator = panel.asteroids.iterator();
				while (iterator.hasNext())
				{
					final AsteroidOrbit a = (AsteroidOrbit) iterator.next();
					// Designation type 1 carries its year in the parsed number, and types 2 to 5
					// map to fixed years. Any other type keeps Integer.MIN_VALUE, so it is left
					// out for any ordinary year entered.
					int discoveryYear = Integer.MIN_VALUE;
					switch (a.getDesignation().type)
					{
						case 0:
						{
							break;
						}
						case 1:
						{
							discoveryYear = a.getDesignation().parsed.number;
							break;
						}
						case 2:
						{
							discoveryYear = 1960;
							break;
						}
						case 3:
						{
							discoveryYear = 1971;
							break;
						}
						case 4:
						{
							discoveryYear = 1973;
							break;
						}
						case 5:
						{
							discoveryYear = 1977;
							break;
						}
					}
					if (discoveryYear == year)
					{
						panel.visibleAsteroids.add(a);
					}
				}
				filterCombo.setToolTipText(
					AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year") + ": "+ year);
			}
		}
		else
		{
			panel.visibleAsteroids = new ArrayList();
			final Iterator iterator = panel.asteroids.iterator();
			while (iterator.hasNext())
			{
				final AsteroidOrbit a = (AsteroidOrbit) iterator.next();
				boolean display = true;
				switch (selected)
				{
					case 2:
					{
						// Cheap bounds on magnitude, perihelion and aphelion run first, so the
						// intersection solver runs only for orbits that can come near the
						// reference orbit.
						display = !(a.getAbsoluteMagnitude() > 22.0) && !(perihelion(a) >= 1.6107202738269E11) && !(aphelion(a) <= 1.3812371401731E11);
						if (display)
						{
							scratchElements.setSemiMajorAxis(a.getSemiMajorAxis());
							scratchElements.setEccentricity(a.getEccentricity());
							scratchElements.setInclination(a.getInclination());
							scratchElements.setAscendingNode(a.getAscendingNode());
							scratchElements.setArgumentOfPeriapsis(a.getArgumentOfPeriapsis());
							scratchElements.setMeanAnomaly(a.getMeanAnomaly());
							// closest distance to the reference orbit at most 0.05 AU
							display = solver.solve(earthOrbit, scratchElements, null).getDistance() <= 7.479893535E9;
						}
						break;
					}
					case 3:
					{
						// Distances use the same unit as the semi-major axis; 1.9447723191E11 is
						// 1.3 times the 1.495978707E11 bound used in cases 4 to 7.
						display = perihelion(a) < 1.9447723191E11;
						break;
					}
					case 4:
					{
						// Cases 4 to 7 compare the semi-major axis with 1.495978707E11, then
						// compare aphelion or perihelion with nearby bounds. For example, a =
						// 1.2E11 and e = 0.1 give an aphelion of 1.32E11, which is below
						// 1.470547068981E11, so the orbit lands in case 4.
						display = (a.getSemiMajorAxis() < 1.495978707E11) && (aphelion(a) < 1.470547068981E11);
						break;
					}
					case 5:
					{
						display = (a.getSemiMajorAxis() < 1.495978707E11) && (aphelion(a) >= 1.470547068981E11);
						break;
					}
					case 6:
					{
						display = (a.getSemiMajorAxis() >= 1.495978707E11) && (perihelion(a) < 1.521410345019E11);
						break;
					}
					case 7:
					{
						display = (a.getSemiMajorAxis() >= 1.495978707E11) && (perihelion(a) >= 1.521410345019E11) &&
							(perihelion(a) < 1.9447723191E11);
						break;
					}
					case 8:
					{
						// Trojan tests accept a narrow window of semi-major axis plus caps on
						// eccentricity and inclination.
						display = (1.494482728293E11 <= a.getSemiMajorAxis()) && (a.getSemiMajorAxis() < 1.4974746857069998E11) &&
							(a.getEccentricity() < 0.2) && (a.getInclination() < Math.toRadians(30.0));
						break;
					}
					case 9:
					{
						display = (2.2783755707609998E11 <= a.getSemiMajorAxis()) && (a.getSemiMajorAxis() < 2.2798715494680002E11) &&
							(a.getEccentricity() < 0.2) && (a.getInclination() < Math.toRadians(30.0));
						break;
					}
					case 10:
					{
						// The boundaries 7.479893535E11 and 4.487936121E12 are shared by cases 10,
						// 12 and 14, so these bands meet without gaps in semi-major axis.
						display = (2.2798715494680002E11 <= a.getSemiMajorAxis()) && (a.getSemiMajorAxis() < 7.479893535E11);
						break;
					}
					case 11:
					{
						display = isJupiterTrojan(a);
						break;
					}
					case 12:
					{
						// Jupiter Trojans sit inside this band, so they are excluded here to keep
						// them only in case 11; case 14 does the same for Neptune Trojans.
						display = (7.479893535E11 <= a.getSemiMajorAxis()) && (a.getSemiMajorAxis() < 4.487936121E12) && !isJupiterTrojan(a);
						break;
					}
					case 13:
					{
						display = isNeptuneTrojan(a);
						break;
					}
					case 14:
					{
						display = (4.487936121E12 <= a.getSemiMajorAxis()) && (a.getSemiMajorAxis() < 7.479893535E12) &&
							(perihelion(a) < 5.983914828E12) && !isNeptuneTrojan(a);
						break;
					}
					case 15:
					{
						display = (a.getSemiMajorAxis() >= 7.479893535E12) && (perihelion(a) < 5.983914828E12);
						break;
					}
					case 16:
					{
						// Cases 14 and 15 require perihelion below 5.983914828E12, and this case
						// takes the rest, so by perihelion these sides never overlap.
						display = perihelion(a) >= 5.983914828E12;
						break;
					}
					case 17:
					{
						display = (Photometry.radiusFromMagnitude(
							a.getAbsoluteMagnitude(),
							0.3) > 1.0E5) && (a.getSemiMajorAxis() > 1.495978707E12);
						break;
					}
					default:
						// Reaching this line means the combo offered an index with no matching
						// case.
						throw new AssertionError(selected);
				}
				if (display) panel.visibleAsteroids.add(a);
			}
			// The tooltip key is the filter name plus "2", the same key that
			// AsteroidFilterRenderer shows on the list item.
			filterCombo.setToolTipText(AppUtils.getBundleText(
				"Resources/Bundles/Label/Label",
				(new StringBuilder(String.valueOf(filterNames[selected]))).append("2").toString()));
		}
		((AsteroidTableModel) panel.table2.tableModel).setRows(panel.visibleAsteroids);
		panel.table2.requestFocusInWindow();
	}

	private static boolean isJupiterTrojan(final AsteroidOrbit asteroid)
	{
		return (7.479893535E11 <= asteroid.getSemiMajorAxis()) && (asteroid.getSemiMajorAxis() < 8.0782850178E11) &&
			(asteroid.getEccentricity() < 0.3) && (asteroid.getInclination() < Math.toRadians(40.0));
	}

	private static boolean isNeptuneTrojan(final AsteroidOrbit asteroid)
	{
		return (4.487936121E12 <= asteroid.getSemiMajorAxis()) && (asteroid.getSemiMajorAxis() < 4.54777526928E12) &&
			(asteroid.getEccentricity() < 0.2) && (asteroid.getInclination() < Math.toRadians(30.0));
	}

	/**
	 * Closest distance to the focus, q = a(1 − e); for example, a = 2.0E11 and e = 0.25 give
	 * 1.5E11.
	 */
	private static double perihelion(final AsteroidOrbit asteroid)
	{
		return (1.0 - asteroid.getEccentricity()) * asteroid.getSemiMajorAxis();
	}

	/**
	 * Farthest distance, Q = a(1 + e); the same example gives 2.5E11.
	 */
	private static double aphelion(final AsteroidOrbit asteroid)
	{
		return (asteroid.getEccentricity() + 1.0) * asteroid.getSemiMajorAxis();
	}

}

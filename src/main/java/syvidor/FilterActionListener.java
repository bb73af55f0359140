/*
 * Filters the comet list of a CometCatalogPanel by the index chosen in a combo box and shows the
 * result in that panel's table. Index 0 shows all comets, index 1 asks for a year and matches
 * provisional designation numbers, and indexes 2 to 12 each test orbital elements, magnitude or
 * orbital period against fixed bounds. The result replaces visibleComets, goes to the table
 * model's setRows, and the table takes focus. Case 7 reuses one fixed orbit, one comet orbit and
 * one solver kept in fields.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Listens for the selection of a filter.
 */
final class FilterActionListener implements ActionListener
{
    private CometCatalogPanel viewer;
    private Orbit earthOrbit;
    private Orbit cometOrbit;
    private EllipticOrbitIntersectionSolver solver;
    private String[] yearLabels;
    private JComboBox yearBox;

    FilterActionListener(CometCatalogPanel panel, JComboBox box, String[] filterNames)
    {
        this.viewer = panel;
        this.yearBox = box;
        this.yearLabels = filterNames;
        // Fixed reference orbit built once from four angles given in degrees; case 7 tests each
        // comet's orbit against it.
        this.earthOrbit = new Orbit(Math.toRadians(0.002082300017),
            Math.toRadians(172.763663801968), Math.toRadians(102.972622806707),
            Math.toRadians(100.275470560779));
        // cometOrbit and solver are single instances reused for every comet checked by the "7"
        // filter, not created per comet.
        this.cometOrbit = new Orbit();
        this.solver = new EllipticOrbitIntersectionSolver();
    }

    /**
     * Called to change filter settings.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        int index = yearBox.getSelectedIndex();
        if (index == 0)
        {
            // The full list itself is shared rather than copied; the other filters add only to new
            // lists, so comets is not changed through visibleComets here.
            viewer.visibleComets = viewer.comets;
            yearBox.setToolTipText(null);
        }
        else if (index == 1)
        {
            NumericField yearField = new NumericField("Year", 0L, 0, 5);
            OptionDialog dialog = new OptionDialog(
                AppUtils.getParentFrame(yearBox),
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year", new Object[0]),
                yearField.createPanel());
            dialog.setVisible(true);
            // If the dialog is cancelled, visibleComets keeps its previous contents, but the table
            // is still reset with them and takes focus.
            if (dialog.accepted)
            {
                long year = yearField.getValue();
                viewer.visibleComets = new ArrayList<>();
                for (CometEntry comet : (List<CometEntry>) viewer.comets)
                {
                    // A comet without a provisional designation is compared as Integer.MIN_VALUE,
                    // so it matches no ordinary year.
                    int cometYear = (comet.getDesignation().provisional == null)
                        ? Integer.MIN_VALUE : comet.getDesignation().provisional.number;
                    if (cometYear == year)
                    {
                        viewer.visibleComets.add(comet);
                    }
                }
                yearBox.setToolTipText(
                    AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year", new Object[0])
                    + ": " + year);
            }
        }
        else
        {
            viewer.visibleComets = new ArrayList<>();
            for (CometEntry comet : (List<CometEntry>) viewer.comets)
            {
                double perihelionDistance = comet.getPerihelionDistance();
                double semiMajorAxis = comet.getSemiMajorAxis();
                double eccentricity = comet.getEccentricity();
                double inclination = comet.getInclination();
                double ascendingNode = comet.getAscendingNode();
                boolean display = false;

                switch (index)
                {
                    case 2:
                        // The node range wraps through zero, passing above 300 or below 40
                        // degrees; all bounds are strict, so a value equal to a limit is left out.
                        display = (perihelionDistance < 1.495978707e9)
                            && (Math.toRadians(135.0)
                            < inclination)
                            && (inclination
                            < Math.toRadians(150.0))
                            && ((Math.toRadians(300.0) < ascendingNode)
                            || (ascendingNode < Math.toRadians(40.0)));
                        break;
                    case 3:
                        display = (4.487936121e9 < perihelionDistance)
                            && (perihelionDistance < 5.983914828e9)
                            && (Math.toRadians(65.0)
                            < inclination)
                            && (inclination
                            < Math.toRadians(80.0))
                            && (Math.toRadians(50.0) < ascendingNode)
                            && (ascendingNode < Math.toRadians(90.0));
                        break;
                    case 4:
                        display = (4.487936121e9 < perihelionDistance)
                            && (perihelionDistance < 8.2278828885e9)
                            && (Math.toRadians(10.0)
                            < inclination)
                            && (inclination
                            < Math.toRadians(15.0))
                            && (Math.toRadians(30.0) < ascendingNode)
                            && (ascendingNode < Math.toRadians(60.0));
                        break;
                    case 5:
                        display = (5.983914828e9 < perihelionDistance)
                            && (perihelionDistance < 8.2278828885e9)
                            && (Math.toRadians(20.0)
                            < inclination)
                            && (inclination
                            < Math.toRadians(30.0))
                            && (Math.toRadians(70.0) < ascendingNode)
                            && (ascendingNode < Math.toRadians(90.0));
                        break;
                    case 6:
                        // Cases 2 to 5 all set lower perihelion upper bounds than this one, so
                        // every comet they keep also passes here.
                        display = perihelionDistance < 8.2278828885e9;
                        break;
                    case 7:
                        // Because these are negated comparisons, a NaN magnitude or perihelion
                        // distance does not fail this first test.
                        display = !(comet.getAbsMagnitude()
                            > 22d)
                            && !(comet.getPerihelionDistance() >= 1.6107202738269e11);
                        if (display)
                        {
                            // hyperbolic orbits are treated as nearly parabolic
                            double savedEccentricity = comet.getEccentricity();
                            if (savedEccentricity >= 1d)
                            {
                                // The entry is changed only until its elements are copied; it gets
                                // its saved eccentricity back right after, while cometOrbit keeps
                                // 0.999999.
                                comet.setEccentricity(0.999999);
                            }
                            // cometOrbit is one shared Orbit, so every element it needs is set here
                            // before each solve.
                            cometOrbit.setSemiMajorAxis(comet.getSemiMajorAxis());
                            cometOrbit.setEccentricity(comet.getEccentricity());
                            cometOrbit.setInclination(comet.getInclination());
                            cometOrbit.setAscendingNode(comet.getAscendingNode());
                            cometOrbit.setArgumentOfPeriapsis(comet.getArgPerihelion());
                            cometOrbit.setTrueLongitude(comet.getTrueLongitude());
                            comet.setEccentricity(savedEccentricity);
                            Solution solution = solver.solve(
                                earthOrbit, cometOrbit, null);
                            display = solution.getDistance()
                                <= 7.479893535e9;
                        }
                        break;
                    case 8:
                        // For eccentricity at or above 1 the period is infinite, so such comets
                        // fail the period test.
                        double orbitalPeriod1 = orbitalPeriod(comet);
                        display = (perihelionDistance < 1.9447723191e11)
                            && (orbitalPeriod1 < 6.31152e9);
                        break;
                    case 9:
                        // Has the form of Tisserand's parameter: a is the semi-major axis
                        // divided by the constant, and only values strictly between 2 and 3 pass.
                        double a = semiMajorAxis
                            / 7.78243326627586e11;
                        double e = eccentricity;
                        double tisserand = 1d / a + 2d
                            * MathUtil.cos(inclination)
                            * Math.sqrt(a * (1d - e * e));
                        display = (2d < tisserand) && (tisserand < 3d);
                        break;
                    case 10:
                        double orbitalPeriod2 = orbitalPeriod(comet);
                        display = orbitalPeriod2 < 6.31152e9;
                        break;
                    case 11:
                        double orbitalPeriod3 = orbitalPeriod(comet);
                        // Case 11 keeps elliptical comets whose period is not below case 10's
                        // bound, and case 12 keeps the rest by eccentricity, so with finite
                        // elements each comet lands in exactly one of cases 10 to 12.
                        display = (eccentricity < 1d)
                            && (orbitalPeriod3 >= 6.31152e9);
                        break;
                    case 12:
                        display = eccentricity >= 1d;
                        break;
                    default:
                        // An index past 12 throws, so the combo box must offer no more entries
                        // than these cases.
                        throw new AssertionError(index);
                }
                if (display)
                {
                    viewer.visibleComets.add(comet);
                }
            }
            // The tooltip key is this index's label plus "2".
            yearBox.setToolTipText(
                AppUtils.getBundleText("Resources/Bundles/Label/Label",
                yearLabels[index] + "2", new Object[0]));
        }
        ((CometTableModel) viewer.table3.tableModel).setRows(
            viewer.visibleComets);
        viewer.table3.requestFocusInWindow();
    }

    private static double orbitalPeriod(CometEntry comet)
    {
        double perihelionDistance = comet.getPerihelionDistance();
        double eccentricity = comet.getEccentricity();
        // With e = 1 the division gives infinity and with e above 1 a negative value, but both
        // return infinity below. Example: q = 1e11 and e = 0.5 give a = 2e11 and a period of about
        // 4.88e7 in the units of the constant.
        double semiMajorAxis = perihelionDistance / (1d - eccentricity);
        if (eccentricity >= 1d)
        {
            return Double.POSITIVE_INFINITY;
        }
        return 2d * Math.PI * Math.sqrt(semiMajorAxis * semiMajorAxis * semiMajorAxis
            / 1.3271244001798732e20);
    }
}

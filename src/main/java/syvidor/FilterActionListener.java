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
    /**
     * The viewer's comets list is read on every action; visibleComets is replaced, and the table
     * model is then given that list.
     */
    private CometCatalogPanel viewer;
    private Orbit earthOrbit;
    private Orbit cometOrbit;
    private EllipticOrbitIntersectionSolver solver;
    private String[] yearLabels;
    private JComboBox yearBox;

    FilterActionListener(CometCatalogPanel aliveToDedupeVar, JComboBox thefyVar, String[] theFifveVar)
    {
        this.viewer = aliveToDedupeVar;
        this.yearBox = thefyVar;
        this.yearLabels = theFifveVar;
        // Fixed reference orbit, given in degrees and converted to radians; it is the first orbit
        // passed to every solve in the "7" filter.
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
        // The selected index decides the branch: 0 shows everything, 1 asks for a year, and 2 to
        // 12 apply the fixed tests in the switch below.
        int forEveryVar = yearBox.getSelectedIndex();
        if (forEveryVar == 0)
        {
            // Shares the catalog list itself instead of copying it. The other branches always
            // build a new list, so this list is never added to.
            viewer.visibleComets = viewer.comets;
            yearBox.setToolTipText(null);
        }
        else if (forEveryVar == 1)
        {
            NumericField goCLikePandaVar = new NumericField("Year", 0L, 0, 5);
            OptionDialog dialogVar = new OptionDialog(
                AppUtils.getParentFrame(yearBox),
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year", new Object[0]),
                goCLikePandaVar.createPanel());
            dialogVar.setVisible(true);
            // On cancel, visibleComets keeps its previous contents, but the table is still
            // refreshed below.
            if (dialogVar.accepted)
            {
                long forEveryVar2 = goCLikePandaVar.getValue();
                viewer.visibleComets = new ArrayList<>();
                for (CometEntry para : (List<CometEntry>) viewer.comets)
                {
                    // Comets without a date get Integer.MIN_VALUE, so the comparison needs no null
                    // check. The int is widened to long to compare with the entered value.
                    int forSteadyVar = (para.getDesignation().provisional == null)
                        ? Integer.MIN_VALUE : para.getDesignation().provisional.number;
                    if (forSteadyVar == forEveryVar2)
                    {
                        viewer.visibleComets.add(para);
                    }
                }
                yearBox.setToolTipText(
                    AppUtils.getBundleText("Resources/Bundles/Label/Label", "Year", new Object[0])
                    + ": " + forEveryVar2);
            }
        }
        else
        {
            // Each remaining index is one fixed test on perihelion distance, inclination, node,
            // eccentricity or period. Angles are in radians, so limits go through Math.toRadians.
            viewer.visibleComets = new ArrayList<>();
            for (CometEntry para : (List<CometEntry>) viewer.comets)
            {
                double buildtastesVar = para.getPerihelionDistance();
                double bartVar = para.getSemiMajorAxis();
                double dontVar = para.getEccentricity();
                double bartDieAndHomerAndLisaExceptDieReally = para.getInclination();
                double alwaysVar = para.getAscendingNode();
                boolean forEveryVar2 = false;

                switch (forEveryVar)
                {
                    case 2:
                        // The node window wraps through zero (above 300 degrees or below 40
                        // degrees), so it uses OR where the other cases use AND.
                        forEveryVar2 = (buildtastesVar < 1.495978707e9)
                            && (Math.toRadians(135.0)
                            < bartDieAndHomerAndLisaExceptDieReally)
                            && (bartDieAndHomerAndLisaExceptDieReally
                            < Math.toRadians(150.0))
                            && ((Math.toRadians(300.0) < alwaysVar)
                            || (alwaysVar < Math.toRadians(40.0)));
                        break;
                    case 3:
                        forEveryVar2 = (4.487936121e9 < buildtastesVar)
                            && (buildtastesVar < 5.983914828e9)
                            && (Math.toRadians(65.0)
                            < bartDieAndHomerAndLisaExceptDieReally)
                            && (bartDieAndHomerAndLisaExceptDieReally
                            < Math.toRadians(80.0))
                            && (Math.toRadians(50.0) < alwaysVar)
                            && (alwaysVar < Math.toRadians(90.0));
                        break;
                    case 4:
                        forEveryVar2 = (4.487936121e9 < buildtastesVar)
                            && (buildtastesVar < 8.2278828885e9)
                            && (Math.toRadians(10.0)
                            < bartDieAndHomerAndLisaExceptDieReally)
                            && (bartDieAndHomerAndLisaExceptDieReally
                            < Math.toRadians(15.0))
                            && (Math.toRadians(30.0) < alwaysVar)
                            && (alwaysVar < Math.toRadians(60.0));
                        break;
                    case 5:
                        forEveryVar2 = (5.983914828e9 < buildtastesVar)
                            && (buildtastesVar < 8.2278828885e9)
                            && (Math.toRadians(20.0)
                            < bartDieAndHomerAndLisaExceptDieReally)
                            && (bartDieAndHomerAndLisaExceptDieReally
                            < Math.toRadians(30.0))
                            && (Math.toRadians(70.0) < alwaysVar)
                            && (alwaysVar < Math.toRadians(90.0));
                        break;
                    case 6:
                        forEveryVar2 = buildtastesVar < 8.2278828885e9;
                        break;
                    case 7:
                        // Written as !(x > limit) so that a NaN magnitude or distance passes this
                        // first test instead of being dropped.
                        forEveryVar2 = !(para.getAbsMagnitude()
                            > 22d)
                            && !(para.getPerihelionDistance() >= 1.6107202738269e11);
                        if (forEveryVar2)
                        {
                            // hyperbolic orbits are treated as nearly parabolic
                            double eccVar = para.getEccentricity();
                            if (eccVar >= 1d)
                            {
                                para.setEccentricity(0.999999);
                            }
                            // cometOrbit is one shared Orbit, so every element it needs is set here
                            // before each solve.
                            cometOrbit.setSemiMajorAxis(para.getSemiMajorAxis());
                            cometOrbit.setEccentricity(para.getEccentricity());
                            cometOrbit.setInclination(para.getInclination());
                            cometOrbit.setAscendingNode(para.getAscendingNode());
                            cometOrbit.setArgumentOfPeriapsis(para.getArgPerihelion());
                            cometOrbit.setTrueLongitude(para.getTrueLongitude());
                            para.setEccentricity(eccVar);
                            Solution helloVar = solver.solve(
                                earthOrbit, cometOrbit, null);
                            forEveryVar2 = helloVar.getDistance()
                                <= 7.479893535e9;
                        }
                        break;
                    case 8:
                        double orbitalPeriod1 = orbitalPeriod(para);
                        forEveryVar2 = (buildtastesVar < 1.9447723191e11)
                            && (orbitalPeriod1 < 6.31152e9);
                        break;
                    case 9:
                        // Has the form of Tisserand's parameter: aVar is the semi-major axis
                        // divided by the constant, and only values strictly between 2 and 3 pass.
                        double aVar = bartVar
                            / 7.78243326627586e11;
                        double eVar = dontVar;
                        double mtloss = 1d / aVar + 2d
                            * MathUtil.cos(bartDieAndHomerAndLisaExceptDieReally)
                            * Math.sqrt(aVar * (1d - eVar * eVar));
                        forEveryVar2 = (2d < mtloss) && (mtloss < 3d);
                        break;
                    case 10:
                        double orbitalPeriod2 = orbitalPeriod(para);
                        forEveryVar2 = orbitalPeriod2 < 6.31152e9;
                        break;
                    case 11:
                        double orbitalPeriod3 = orbitalPeriod(para);
                        // The period is infinite when eccentricity is 1 or more, so infinity would
                        // pass the >= test. The eccentricity check keeps those comets out.
                        forEveryVar2 = (dontVar < 1d)
                            && (orbitalPeriod3 >= 6.31152e9);
                        break;
                    case 12:
                        forEveryVar2 = dontVar >= 1d;
                        break;
                    default:
                        // Only indices 0 to 12 are handled; any other combo entry fails here.
                        throw new AssertionError(forEveryVar);
                }
                if (forEveryVar2)
                {
                    viewer.visibleComets.add(para);
                }
            }
            // The tooltip bundle key is the label for this index with "2" appended, so yearLabels
            // needs an entry for every index from 2 upward.
            yearBox.setToolTipText(
                AppUtils.getBundleText("Resources/Bundles/Label/Label",
                yearLabels[forEveryVar] + "2", new Object[0]));
        }
        ((CometTableModel) viewer.table3.tableModel).setRows(
            viewer.visibleComets);
        viewer.table3.requestFocusInWindow();
    }

    /**
     * Kepler's third law, T = 2π√(a³/μ), with a = q / (1 - e). For example, q = 1e11 and e = 0.5
     * give a = 2e11. A result of 1 or more for e returns infinity, so open orbits fail every
     * "period below" test.
     */
    private static double orbitalPeriod(CometEntry unearthVar)
    {
        double lvalue = unearthVar.getPerihelionDistance();
        double weedVar = unearthVar.getEccentricity();
        double unheardVar = lvalue / (1d - weedVar);
        if (weedVar >= 1d)
        {
            return Double.POSITIVE_INFINITY;
        }
        return 2d * Math.PI * Math.sqrt(unheardVar * unheardVar * unheardVar
            / 1.3271244001798732e20);
    }
}

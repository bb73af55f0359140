/*
 * Builds the text lines shown for one star: names and catalogue numbers, physical quantities,
 * distance and brightness from the viewer's position, and equatorial coordinates with proper
 * motion. All the work happens in the constructor. It advances the star to the document's epoch,
 * measures it against the viewer's view centre and camera, and appends labelled rows through the
 * format helpers. Callers then read the name, long name and rows; a single-space row separates
 * groups.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

public final class StarInfo
{
    private ViewerPanel viewer;
    private String name;
    private String longName;
    /**
     * Row order is fixed: the TYC row must sit at index 10 for the removal at the end.
     */
    private List rows = new ArrayList(32);
    private static final CoordinateParser raFormat = new CoordinateParser(AngleUnit.HOURS, 3);
    private static final CoordinateParser decFormat = new CoordinateParser(AngleUnit.DEGREES, 3);
    private static final Unit arcsecondUnit;

    static
    {
        // The factors equal 180·60/π and 180·3600/π, arcminutes and arcseconds per radian, so an
        // angle in radians formats in arcseconds.
        new LinearUnit("Arcminute", Dimension2.ANGLE, 3437.746770784939);
        arcsecondUnit = new LinearUnit("Arcsecond", Dimension2.ANGLE, 206264.80624709633);
    }

    public StarInfo(ViewerPanel viewer, Star star)
    {
        this.viewer = viewer;
        rows.clear();
        
        if (star != null)
        {
            star = (Star)star.clone();
            name = star.getName();
            longName = null;
            Constellation constellation = ConstellationCatalog.instance.findByCode(
                    star.getConstellation());

            if (constellation != null)
            {
                String designation = star.getBayerName();

                // Any designation of three or more characters takes this path even if no letter
                // matches; longName then stays null and the Flamsteed number and designation are
                // not tried. Four characters give the letter's name, a hyphen and the fourth
                // character.
                if (designation != null && designation.length() >= 3)
                {
                    GreekLetter letter = GreekLetter.fromAbbreviation(designation.substring(0, 3));

                    if (letter != null)
                    {
                        longName = letter.getName();

                        if (designation.length() > 3)
                            longName += "-" + designation.substring(3);
                    }
                }
                else if (star.getFlamsteedNumber() > 0)
                    longName = formatCount(star.getFlamsteedNumber());
                else if (star.getDesignation() != null &&
                         star.getDesignation().length() > 0)
                    longName = star.getDesignation();
            }

            // longName is set only inside the constellation block, so constellation is non-null
            // here. Otherwise catalogue numbers are used; for example, Tycho parts 12, 34 and 1
            // give "TYC12-34-1".
            if (longName != null)
                longName = longName + " " + constellation.fullName;
            else if (star.getHipparcosNumber() > 0)
                longName = "HIP" + star.getHipparcosNumber();
            else if (star.getTychoRegion() > 0)
                longName = "TYC" + star.getTychoRegion() +
                            "-" + star.getTychoNumber() +
                            "-" + star.getTychoComponent();
            else
                longName = "";

            // Move the star to the document's current epoch
            star.getPosition().addScaled(star.getVelocity(), viewer.getDocument().particles.getEpoch());
            Satellite satellite = new Satellite(star);
            satellite.relativePosition = viewer.getViewCenter();
            satellite.relativeVelocity = viewer.getCamera();
            Position position = star.getPosition();
            position.transform(AstroConstants.UNIT_Y);
            SphericalCoords coords = sampleCoordinates(position);
            double rightAscension = coords.getLongitude();
            double declination = coords.getLatitude();
            Vector3 velocity = star.getVelocity();
            velocity.dot(AstroConstants.UNIT_Y);
            RotationMatrix matrix = coords.toRotation(new RotationMatrix());
            velocity.dot(matrix);
            velocity.apply();
            // getDistance is always passed through Math.sqrt here, so its value is treated as a
            // squared distance. Dividing the velocity components by the distance turns them into
            // angular rates.
            double raMotion = velocity.getY() / Math.sqrt(satellite.getDistance());
            double decMotion = velocity.getZ() / Math.sqrt(satellite.getDistance());
            // The Constellation row comes from this boundary lookup, not from the star's stored
            // constellation code.
            position.transform(ConstellationBoundaries.boundaryRotation);
            SphericalCoords coords2 = sampleCoordinates(position);
            Constellation c = ConstellationBoundaries.lookup(coords2.getLongitude(), coords2.getLatitude());
            rows.add(formatRow("Name", name));
            rows.add(formatRow("LongName", longName));
            rows.add(formatRow("HarvardRevisedNo", formatCount(star.getHarvardNumber())));
            rows.add(formatRow("FlamsteedNo", formatCount(star.getFlamsteedNumber())));
            rows.add(formatRow("BayerDesignation", star.getBayerName()));
            rows.add(formatRow("VariableDesignation", star.getDesignation()));
            rows.add(formatRow("Constellation", c.name));
            rows.add(formatRow("DurchmusterungID", star.getConstellation()));
            rows.add(formatRow("HenryDraperNo", formatCount(star.getHdNumber())));
            rows.add(formatRow("HIP", formatCount(star.getHipparcosNumber())));
            // formatCount gives "" for zero, so a star with no Tycho numbers produces "TYC: --".
            rows.add(formatRow("TYC", formatCount(star.getTychoRegion()) +
                "-" + formatCount(star.getTychoNumber()) + "-" + formatCount(star.getTychoComponent())));
            rows.add(" ");
            rows.add(formatRowWithPattern("BVColor", star.getBvColorIndex(), "%1$.3f"));
            double x;

            // Effective temperature estimated from the B-V color index
            float v = (float) star.getBvColorIndex();

            // log10 of the temperature: a degree-7 polynomial from -0.0413 to 1.810336, a linear
            // fit above, a square-root fit below. For example, v = 0 gives 3.979145 (about 9530
            // K), and v = 2.0 gives 12.551/3.684 ≈ 3.407 (about 2550 K). Below about -0.374 the
            // square root's argument is negative and the result is NaN.
            if (v > 1.810336 || v < -0.0413)
            {
                if (v > -0.0413)
                    x = (14.551 - v) / 3.684;
                else
                    x = 4.945 - Math.sqrt(1.087353 + 2.906977 * v);
            }
            else
            {
                double v1 = 1.0 * v;
                double v2 = v1 * v;
                double v3 = v2 * v;
                double v4 = v3 * v;
                double v5 = v4 * v;
                double v6 = v5 * v;
                double v7 = v6 * v;
                x = 3.979145 -
                    0.654499 * v1 +
                    1.74069 * v2 -
                    4.608815 * v3 +
                    6.7926 * v4 -
                    5.39691 * v5 +
                    2.19297 * v6 -
                    0.359496 * v7;
            }

            x = Math.pow(10.0, x);
            rows.add(formatQuantity("Temperature", x, Unit.KELVIN));
            rows.add(formatQuantity("Radius", star.getRadius(), Unit.SOLAR_RADIUS));
            rows.add(formatQuantity("Luminosity", star.getLuminosity(),
                                       Unit.SOLAR_LUMINOSITY));
            rows.add(formatQuantity("Mass", star.getMass(), Unit.SOLAR_MASS));
            // A luminosity of 1/2.6001040041601665e-27 gives 4.83. The 1e27 of a new document's
            // star gives 4.83 − 2.5·log10(2.6) ≈ 3.79. Zero luminosity gives log10(0) = −Infinity,
            // so the row shows +Infinity.
            x = 4.83 - 2.5 * Math.log10(star.getLuminosity() * 2.6001040041601665e-27);
            rows.add(formatRowWithPattern("AbsoluteMagnitude", x, "%1$.3f"));
            rows.add(" ");
            rows.add(formatQuantity("Distance", Math.sqrt(satellite.getDistance()),
                                       Unit.LIGHT_YEAR));
            rows.add(formatQuantity("Speed", satellite.getSpeed(),
                                       Unit.KILOMETER_PER_SECOND));
            // The asin of radius over distance is the half-angle in radians, doubled for the
            // diameter. When the radius exceeds the distance, asin returns NaN.
            double halfAngle = Math.asin(satellite.parent.getRadius() / Math.sqrt(satellite.getDistance()));
            rows.add(formatQuantity("AngularDiameter", halfAngle + halfAngle, arcsecondUnit));
            rows.add(formatRowWithPattern("Magnitude", satellite.getMagnitude(), "%1$.3f"));
            rows.add(" ");
            rows.add(formatRow("RightAscension", raFormat.format(rightAscension)));
            rows.add(formatRow("Declination", decFormat.format(declination)));
            rows.add(formatQuantity("RightAscensionMotion", raMotion, Unit.ARCSECOND_PER_YEAR));
            rows.add(formatQuantity("DeclinationMotion", decMotion, Unit.ARCSECOND_PER_YEAR));

            // Drop the TYC row when it has no numbers
            if (((String)rows.get(10)).endsWith("--"))
                rows.remove(10);
        }
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String getName()
    {
        return name;
    }

    public final String getLongName()
    {
        return longName;
    }

    public final List getRows()
    {
        return rows;
    }

    /**
     * The conversion runs on the position scaled by 1e-10, then the position is scaled back and
     * the radius multiplied by 1e10. For example, length 5e16 is converted at 5e6 and reported
     * with radius 5e16.
     */
    private static SphericalCoords sampleCoordinates(Position position)
    {
        SphericalCoords coords = new SphericalPoint();
        position.scale(1e-10);
        coords.setFromCartesian(position);
        position.scale(1e10);
        coords.setRadius(coords.getRadius() * 1e10);
        return coords;
    }

    /**
     * A null value yields the label alone, with no colon.
     */
    private static String formatRow(String label, String value)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", label));
        
        if (value != null)
            sb.append(": ").append(value);
        
        return sb.toString();
    }

    private static String formatRowWithPattern(String label, double value, String pattern)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", label));
        
        if (pattern != null)
            sb.append(": ").append(String.format(pattern, Double.valueOf(value)));
        
        return sb.toString();
    }

    /**
     * Labels ending in "Motion" use the unit's symbol; all others use its long name.
     */
    private static String formatQuantity(String label, double value, Unit unit)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", label));
        
        if (unit != null)
        {
            boolean isMotion = label.endsWith("Motion");
            String unitSymbol;

            if (isMotion)
                unitSymbol = unit.getSymbol();
            else
                unitSymbol = unit.getLongName();
            
            sb.append(": ").append(unit.format(value, 3)).
               append(" ").append(unitSymbol);
        }
        
        return sb.toString();
    }

    /**
     * Zero gives an empty string; a negative number throws IllegalArgumentException, which aborts
     * the StarInfo constructor.
     */
    private static String formatCount(int number)
    {
        if (number < 0)
            throw new IllegalArgumentException();
        if (number > 0)
            return String.format("%1$d", Integer.valueOf(number));
        else
            return "";
    }
}

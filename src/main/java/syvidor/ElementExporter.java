/*
 * Writes a window's bodies as tab-separated text: an epoch line, a blank line, a localized
 * column-title line, a unit-name line, then one row per family node. writeFamilies walks the unit
 * set's families by index, while writeBodies walks the window's body iterator; both share the same
 * header and row layout. Each line builder appends a tab after every field and then trims the last
 * one before the line separator, so the column order in columnHeaders, unitHeaders and row must
 * stay in step.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;

public final class ElementExporter
{
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");


    /**
     * Formats a body's red, green and blue components for the color column of each row.
     */
    private ColorFormatter colorFormatter;


    public ElementExporter()
    {
        super();
        colorFormatter = new ColorFormatter();
    }


    protected final void finalize() throws Throwable
    {
        super.finalize();
    }


    /**
     * The separator after the header, which already ends in one, yields the blank line; rows then
     * follow for families 0 to familyCount minus 1.
     */
    public final void writeFamilies(DocumentWindow window, BufferedWriter out) throws IOException
    {
        UnitSystem units = window.getSettings();
        out.write(header(window));
        out.write(LINE_SEPARATOR);
        out.write(columnHeaders());
        out.write(unitHeaders(units));
        for (int i = 0; i < window.getUnitSet().familyCount(); i++)
            out.write(row(window.getUnitSet().getFamily(i), units));
    }


    /**
     * Same layout as writeFamilies, but rows come from the window's body iterator, whose elements
     * are cast to FamilyNode.
     */
    public final void writeBodies(DocumentWindow window, BufferedWriter out) throws IOException
    {
        UnitSystem units = window.getSettings();
        out.write(header(window));
        out.write(LINE_SEPARATOR);
        out.write(columnHeaders());
        out.write(unitHeaders(units));
        for (Iterator it = window.bodyIterator(); it.hasNext(); )
            out.write(row((FamilyNode)it.next(), units));
    }


    /**
     * The label is picked by the document's time mode, 0 giving the time label and any other value
     * the date label, followed by the epoch formatted in the window's unit and that unit's long
     * name.
     */
    private static String header(DocumentWindow window)
    {
        StringBuilder bld = new StringBuilder(30);
        appendLocalized(bld, (window.getDocument().timeMode == 0 ? "Time" : "Date") + "+" + "ShortName");
        appendValue(bld, window.getUnitSet().getEpoch(), window.getUnitSetting());
        appendUnit(bld, window.getUnitSetting());
        // Drops the trailing tab left by the last append, so the line does not end with an empty
        // field.
        bld.setLength(bld.length() - 1);
        bld.append(LINE_SEPARATOR);
        return bld.toString();
    }


    /**
     * Lists the 35 localized short column titles in the exact order that unitHeaders and row fill
     * their columns.
     */
    private static String columnHeaders()
    {
        StringBuilder bld = new StringBuilder(400);
        appendLocalized(bld, "Name" + "+" + "ShortName");
        appendLocalized(bld, "Type" + "+" + "ShortName");
        appendLocalized(bld, "Color" + "+" + "ShortName");
        appendLocalized(bld, "Radius" + "+" + "ShortName");
        appendLocalized(bld, "Luminosity" + "+" + "ShortName");
        appendLocalized(bld, "Mass" + "+" + "ShortName");
        appendLocalized(bld, "AbsPosX" + "+" + "ShortName");
        appendLocalized(bld, "AbsPosY" + "+" + "ShortName");
        appendLocalized(bld, "AbsPosZ" + "+" + "ShortName");
        appendLocalized(bld, "AbsVelX" + "+" + "ShortName");
        appendLocalized(bld, "AbsVelY" + "+" + "ShortName");
        appendLocalized(bld, "AbsVelZ" + "+" + "ShortName");
        appendLocalized(bld, "Parent" + "+" + "ShortName");
        appendLocalized(bld, "Lineage" + "+" + "ShortName");
        appendLocalized(bld, "Distance" + "+" + "ShortName");
        appendLocalized(bld, "Speed" + "+" + "ShortName");
        appendLocalized(bld, "Period" + "+" + "ShortName");
        appendLocalized(bld, "OrbPosX" + "+" + "ShortName");
        appendLocalized(bld, "OrbPosY" + "+" + "ShortName");
        appendLocalized(bld, "OrbPosZ" + "+" + "ShortName");
        appendLocalized(bld, "OrbVelX" + "+" + "ShortName");
        appendLocalized(bld, "OrbVelY" + "+" + "ShortName");
        appendLocalized(bld, "OrbVelZ" + "+" + "ShortName");
        appendLocalized(bld, "SemiMajor" + "+" + "ShortName");
        appendLocalized(bld, "Eccentricity" + "+" + "ShortName");
        appendLocalized(bld, "Inclination" + "+" + "ShortName");
        appendLocalized(bld, "AscNode" + "+" + "ShortName");
        appendLocalized(bld, "PeriLong" + "+" + "ShortName");
        appendLocalized(bld, "TrueLong" + "+" + "ShortName");
        appendLocalized(bld, "EccenLong" + "+" + "ShortName");
        appendLocalized(bld, "MeanLong" + "+" + "ShortName");
        appendLocalized(bld, "TrueAnom" + "+" + "ShortName");
        appendLocalized(bld, "EccenAnom" + "+" + "ShortName");
        appendLocalized(bld, "MeanAnom" + "+" + "ShortName");
        appendLocalized(bld, "PeriArg" + "+" + "ShortName");
        bld.setLength(bld.length() - 1);
        bld.append(LINE_SEPARATOR);
        return bld.toString();
    }


    private static void appendLocalized(StringBuilder bld, String name)
    {
        bld.append(AppUtils.getBundleText("Resources/Bundles/Element/Element", name)).append("\t");
    }


    /**
     * Builds the unit-name line; the name, type, color, parent and lineage columns get empty cells
     * by passing a null unit.
     */
    private static String unitHeaders(UnitSystem units)
    {
        StringBuilder bld = new StringBuilder(500);
        appendUnit(bld, null);
        appendUnit(bld, null);
        appendUnit(bld, null);
        appendUnit(bld, units.getUnit(0));
        appendUnit(bld, units.getUnit(1));
        appendUnit(bld, units.getUnit(2));
        appendUnit(bld, units.getUnit(3));
        appendUnit(bld, units.getUnit(4));
        appendUnit(bld, units.getUnit(5));
        appendUnit(bld, units.getUnit(6));
        appendUnit(bld, units.getUnit(7));
        appendUnit(bld, units.getUnit(8));
        appendUnit(bld, null);
        appendUnit(bld, null);
        appendUnit(bld, units.getUnit(9));
        appendUnit(bld, units.getUnit(10));
        appendUnit(bld, units.getUnit(11));
        appendUnit(bld, units.getUnit(12));
        appendUnit(bld, units.getUnit(13));
        appendUnit(bld, units.getUnit(14));
        appendUnit(bld, units.getUnit(15));
        appendUnit(bld, units.getUnit(16));
        appendUnit(bld, units.getUnit(17));
        appendUnit(bld, units.getUnit(18));
        // Unit 32 belongs to the eccentricity column, which sits between the columns for units 18
        // and 19.
        appendUnit(bld, units.getUnit(32));
        appendUnit(bld, units.getUnit(19));
        appendUnit(bld, units.getUnit(20));
        appendUnit(bld, units.getUnit(21));
        appendUnit(bld, units.getUnit(22));
        appendUnit(bld, units.getUnit(23));
        appendUnit(bld, units.getUnit(24));
        appendUnit(bld, units.getUnit(25));
        appendUnit(bld, units.getUnit(26));
        appendUnit(bld, units.getUnit(27));
        appendUnit(bld, units.getUnit(28));
        bld.setLength(bld.length() - 1);
        bld.append(LINE_SEPARATOR);
        return bld.toString();
    }


    /**
     * A null unit writes an empty cell, keeping the tab count equal to the column count.
     */
    private static void appendUnit(StringBuilder bld, Unit unit)
    {
        bld.append(unit == null ? "" : unit.getLongName()).append("\t");
    }


    /**
     * Builds one data row: name, type name and color, then radius, luminosity, mass, absolute
     * position and absolute velocity in units 0 to 8, then the orbital block taken from the node.
     */
    private String row(FamilyNode node, UnitSystem units)
    {
        StringBuilder bld = new StringBuilder(600);
        CelestialBody body = node.getProperties();
        appendText(bld, body.getName());
        appendText(bld, AppUtils.getBodyTypeName(body.getType()));
        bld.append(colorFormatter.format(new int[] {body.getRed(), body.getGreen(), body.getBlue()}))
                .append("\t");
        appendValue(bld, body.getRadius(), units.getUnit(0));
        appendValue(bld, body.getLuminosity(), units.getUnit(1));
        appendValue(bld, body.getMass(), units.getUnit(2));
        appendValue(bld, body.getLocation().getX(), units.getUnit(3));
        appendValue(bld, body.getLocation().getY(), units.getUnit(4));
        appendValue(bld, body.getLocation().getZ(), units.getUnit(5));
        appendValue(bld, body.getVelocity().getX(), units.getUnit(6));
        appendValue(bld, body.getVelocity().getY(), units.getUnit(7));
        appendValue(bld, body.getVelocity().getZ(), units.getUnit(8));
        if (node.getParent() == null) {
            // Bodies without a parent have no orbital columns
            appendText(bld, "");
            appendText(bld, "");
            // Fills the 21 numeric orbital columns, distance through argument of periapsis, with
            // NaN formatted in Unit.ONE, so a row with no parent still has 35 columns.
            for (int i = 0; i < 21; i++)
                appendValue(bld, Double.NaN, Unit.ONE);
        }
        else {
            // The parent column holds the parent body's name, and the lineage column holds the
            // node state's text form.
            appendText(bld, node.getParent().getProperties().getName());
            appendText(bld, node.getState().toString());
            // Distance and speed are the lengths of the vectors whose components fill the OrbPos
            // and OrbVel columns; for example, a position of (3, 4, 0) gives a distance of 5
            // before unit formatting.
            appendValue(bld, node.getPosition().length(), units.getUnit(9));
            appendValue(bld, node.getVelocity().length(), units.getUnit(10));
            appendValue(bld, node.getPeriod(), units.getUnit(11));
            appendValue(bld, node.getPosition().getX(), units.getUnit(12));
            appendValue(bld, node.getPosition().getY(), units.getUnit(13));
            appendValue(bld, node.getPosition().getZ(), units.getUnit(14));
            appendValue(bld, node.getVelocity().getX(), units.getUnit(15));
            appendValue(bld, node.getVelocity().getY(), units.getUnit(16));
            appendValue(bld, node.getVelocity().getZ(), units.getUnit(17));
            appendValue(bld, node.getSemiMajorAxis(), units.getUnit(18));
            appendValue(bld, node.getEccentricity(), units.getUnit(32));
            appendValue(bld, node.getInclination(), units.getUnit(19));
            appendValue(bld, node.getAscendingNode(), units.getUnit(20));
            appendValue(bld, node.getPeriapsisLongitude(), units.getUnit(21));
            appendValue(bld, node.getTrueLongitude(), units.getUnit(22));
            appendValue(bld, node.getEccentricLongitude(), units.getUnit(23));
            appendValue(bld, node.getMeanLongitude(), units.getUnit(24));
            appendValue(bld, node.getTrueAnomaly(), units.getUnit(25));
            appendValue(bld, node.getEccentricAnomaly(), units.getUnit(26));
            appendValue(bld, node.getMeanAnomaly(), units.getUnit(27));
            appendValue(bld, node.getArgPeriapsis(), units.getUnit(28));
        }
        bld.setLength(bld.length() - 1);
        bld.append(LINE_SEPARATOR);
        return bld.toString();
    }


    private static void appendText(StringBuilder bld, String text)
    {
        bld.append(text).append("\t");
    }


    /**
     * Converts the raw value to text through the column's unit before appending it.
     */
    private static void appendValue(StringBuilder bld, double value, Unit unit)
    {
        appendText(bld, unit.format(value));
    }

}

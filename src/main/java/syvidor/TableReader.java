/*
 * Imports celestial bodies from tab-separated text into a StarDocument's family tree. The first
 * line with at least 12 cells is the header, and its cells are matched against localized element
 * short names to locate each column. The next non-blank line names a unit per column. The rows
 * after it, up to a blank line or end of input, each become one body. readValues appends these
 * bodies. readValuesWithUnits also reads a date or time epoch from lines before the header,
 * replaces all existing families and copies the units into the document settings.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TableReader
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final void readValues(BufferedReader bufferedreader, StarDocument stardocument)
            throws LocalizedException, IOException
    {
        UnitSystem unitsystem = null;
        List list = new ArrayList();
        String s = null;
        int ai[] = null;
        // Lines with fewer than 12 tab-separated cells before the header are skipped.
        while ((s = bufferedreader.readLine()) != null)
        {
            String as[];
            if ((as = s.split("\t")).length >= 12)
            {
                ai = parseHeaderColumns(s);
                break;
            }
        }
        // s is null here only when input ended before any header line.
        if (s == null)
            throw new LocalizedException("IncompleteHeaders", new Object[0]);
        // A blank line right after the header skips unit parsing.
        if ((s = bufferedreader.readLine()) != null && !s.equals(""))
            unitsystem = parseUnits(s, ai);
        FamilySet familyset = stardocument.getDocument().tree;
        // Rows end at the first blank line or at end of input. Each row takes the family set's
        // next serial number in reading order.
        while ((s = bufferedreader.readLine()) != null && !s.equals(""))
        {
            FamilyNode celestialbody2 = parseRow(s, ai, unitsystem);
            celestialbody2.getProperties().setIndex(familyset.nextSerial());
            list.add(celestialbody2);
        }
        // Added in one call after every row has parsed, so if any row throws, no body from this
        // read is added.
        familyset.addFamilies(list);
    }

    /**
     * Replaces the document's bodies and takes an epoch from the lines before the header. A
     * pre-header cell equal to the localized Date or Time short name is read as name, value, unit.
     * For cells Time, 5, X, where X is the long name or description of a time unit, X is stored in
     * settings slot 37 and the epoch becomes 5 read in X. A failed lookup or parse resets both to
     * unset. Once a line yields a unit, later lines are not scanned.
     */
    public final void readValuesWithUnits(BufferedReader bufferedreader, StarDocument stardocument)
            throws LocalizedException, IOException
    {
        String s = null;
        Unit unit = null;
        double d = 0.0D;
        UnitSystem unitsystem = null;
        List list = new ArrayList();
        int ai[] = null;
        while ((s = bufferedreader.readLine()) != null)
        {
            String as[];
            if ((as = s.split("\t")).length >= 12)
            {
                ai = parseHeaderColumns(s);
                break;
            }
            // Stops two cells short of the end, so the value and unit cells after a matched name
            // exist.
            if (unit == null)
                for (int i = 0; i < as.length - 2; i++)
                    if (as[i].equalsIgnoreCase(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            "Date+ShortName", new Object[0])))
                    {
                        try
                        {
                            unit = findUnit(as[i + 2], dateUnits);
                            stardocument.getSettings().setUnit(36, unit);
                            d = parseValue(as[i + 1], dateElement, stardocument.getSettings());
                        }
                        catch (LocalizedException localizedexception)
                        {
                            d = 0.0D;
                            unit = null;
                        }
                    }
                    else if (as[i].equalsIgnoreCase(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            "Time+ShortName", new Object[0])))
                        try
                        {
                            unit = findUnit(as[i + 2], timeUnits);
                            stardocument.getSettings().setUnit(37, unit);
                            d = parseValue(as[i + 1], timeElement, stardocument.getSettings());
                        }
                        catch (LocalizedException localizedexception1)
                        {
                            d = 0.0D;
                            unit = null;
                        }
        }

        if (s == null)
            throw new LocalizedException("IncompleteHeaders", new Object[0]);
        if ((s = bufferedreader.readLine()) != null && !s.equals(""))
        {
            unitsystem = parseUnits(s, ai);
            // The epoch unit joins the parsed units under slot 36 when it is a date unit,
            // otherwise 37.
            unitsystem.setUnit(unit instanceof DateUnit ? 36 : 37, unit);
        }
        FamilySet familyset = stardocument.getDocument().tree;
        while ((s = bufferedreader.readLine()) != null && !s.equals(""))
        {
            FamilyNode celestialbody2 = parseRow(s, ai, unitsystem);
            celestialbody2.getProperties().setIndex(familyset.nextSerial());
            list.add(celestialbody2);
        }

        // Document type: 0 for a time epoch or none, 1 for a date epoch when findSun returns a
        // body, and 2 for a date epoch when it returns none.
        byte byte0;
        if (unit instanceof DateUnit)
            byte0 = familyset.findSun() == null ? (byte)2 : (byte)1;
        else
            byte0 = 0;
        stardocument.getDocument().type = byte0;
        // Unit settings and the epoch are applied only when they were read.
        if (unitsystem != null)
            stardocument.getSettings().copyFrom(unitsystem);
        if (unit != null)
            familyset.setEpoch(d);
        // Existing families are copied into an array before removal, so the removal does not shift
        // the indices being walked. The parsed bodies then take their place.
        FamilyNode aobj[] = new FamilyNode[familyset.familyCount()];
        for (int i = 0; i < aobj.length; i++)
            aobj[i] = familyset.getFamily(i);
        familyset.removeFamilies(aobj);
        familyset.addFamilies(list);
    }

    /**
     * Every non-null unit across the listed dimensions; unit-row cells are looked up here.
     */
    private static final Unit units[];
    /**
     * Candidate units for a Date epoch cell.
     */
    private static final Unit dateUnits[];
    /**
     * Candidate units for a Time epoch cell.
     */
    private static final Unit timeUnits[];
    /**
     * Property bound to settings slot 36, where a date epoch unit is stored, so parseValue finds
     * that unit.
     */
    private static final ElementProperty dateElement;
    /**
     * Property bound to settings slot 37, the time epoch counterpart.
     */
    private static final ElementProperty timeElement;

    // Returns, per element index, the column holding that element (-1 if absent).
    private static int[] parseHeaderColumns(String s) throws LocalizedException
    {
        // Each header cell is compared case-insensitively with every element's localized short
        // name. The first matching element takes that column, and a later cell with the same name
        // overwrites it.
        int ai[] = new int[elements.length];
        Arrays.fill(ai, -1);
        int j = 0;
        String s1;
        for (String as[] = s.split("\t"); j < as.length; j++)
        {
            s1 = as[j];
            int k1 = 0;
            while (k1 < elements.length)
                if (s1.equalsIgnoreCase(AppUtils.getBundleText("Resources/Bundles/Element/Element",
                        elements[k1].getName() + "+ShortName", new Object[0])))
                {
                    ai[k1] = j;
                    break;
                } else
                {
                    k1++;
                }
        }

        // Only elements 0 to 11 are required. The first missing one raises MissingHeader with its
        // localized name, and the rest stay -1 when absent.
        int i = 0;
        do
        {
            if (i < 12)
            {
                if (ai[i] < 0)
                {
                    s1 = AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            elements[i].getName() + "+ShortName", new Object[0]);
                    throw new LocalizedException("MissingHeader", new Object[] { s1 });
                }
                i++;
                continue;
            }
            return ai;
        } while (true);
    }

    /**
     * Reads the unit-row cell under each located column and stores the unit under the element's
     * settings index. Elements with a negative index, or with no column, get nothing. An
     * unrecognized unit name raises CorruptUnit.
     */
    private static UnitSystem parseUnits(String s, int ai[]) throws LocalizedException
    {
        UnitSystem unitsystem = new UnitSystem();
        String as[] = s.split("\t");
        for (int i = 0; i < ai.length; i++)
        {
            ElementProperty elementproperty;
            if (ai[i] >= 0 && (elementproperty = elements[i]).getIndex() >= 0)
            {
                Unit unit = findUnit(as[ai[i]], units);
                unitsystem.setUnit(elementproperty.getIndex(), unit);
            }
        }

        return unitsystem;
    }

    /**
     * Needs at least 12 cells. Values are read by header position, so the columns need not follow
     * element order. Element 0 gives the name, 1 a type code and 2 a color whose first three ints
     * become red, green and blue. Elements 3 to 5 give radius, luminosity and mass, and 6 to 8 and
     * 9 to 11 the position and velocity, each parsed in its own unit.
     */
    private FamilyNode parseRow(String s, int ai[], UnitSystem unitsystem) throws LocalizedException
    {
        String as[] = s.split("\t");
        if (as.length < 12)
            throw new LocalizedException("IncompleteValues", new Object[0]);
        FamilyNode celestialbody2 = new FamilyNode();
        try
        {
            CelestialBody celestialbody1;
            (celestialbody1 = celestialbody2.getProperties()).setName(as[ai[0]]);
            celestialbody1.setType(AppUtils.getBodyTypeCode(as[ai[1]]));
            int ai1[] = parseColor(as[ai[2]]);
            celestialbody1.setRed(ai1[0]);
            celestialbody1.setGreen(ai1[1]);
            celestialbody1.setBlue(ai1[2]);
            celestialbody1.setRadius(parseValue(as[ai[3]], elements[3], unitsystem));
            celestialbody1.setLuminosity(parseValue(as[ai[4]], elements[4], unitsystem));
            celestialbody1.setMass(parseValue(as[ai[5]], elements[5], unitsystem));
            double d = parseValue(as[ai[6]], elements[6], unitsystem);
            double d1 = parseValue(as[ai[7]], elements[7], unitsystem);
            double d2 = parseValue(as[ai[8]], elements[8], unitsystem);
            celestialbody1.getLocation().set(d, d1, d2);
            double d3 = parseValue(as[ai[9]], elements[9], unitsystem);
            double d4 = parseValue(as[ai[10]], elements[10], unitsystem);
            double d5 = parseValue(as[ai[11]], elements[11], unitsystem);
            celestialbody1.getVelocity().set(d3, d4, d5);
        }
        catch (LocalizedException localizedexception)
        {
            // A CorruptValue from any field is rethrown as CorruptValue2 with the body's name
            // added. The name was set first, so it is available here.
            if (localizedexception.getKey().equals("CorruptValue"))
                throw new LocalizedException("CorruptValue2", new Object[] { localizedexception.getArgs()[0],
                        celestialbody2.getProperties().getName() });
            else
                throw localizedexception;
        }
        return celestialbody2;
    }

    /**
     * Matches the long name or description case-insensitively and returns the first hit in array
     * order. With no match it raises CorruptUnit carrying the text.
     */
    private static Unit findUnit(String s, Unit aunit[]) throws LocalizedException
    {
        for (int i = 0; i < aunit.length; i++)
        {
            Unit unit;
            if ((unit = aunit[i]).getLongName().equalsIgnoreCase(s))
                return unit;
            if (unit.getDescription().equalsIgnoreCase(s))
                return unit;
        }

        throw new LocalizedException("CorruptUnit", new Object[] { s });
    }

    /**
     * Both a ParseException and a null result become CorruptValue naming the localized Color
     * element.
     */
    private int[] parseColor(String s) throws LocalizedException
    {
        int ai[] = null;
        try
        {
            ai = (int[])arrayFormat.parseObject(s);
        }
        catch (ParseException parseexception)
        {
            throw new LocalizedException("CorruptValue",
                    new Object[] { AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            "Color+ShortName", new Object[0]) });
        }
        if (ai == null)
            throw new LocalizedException("CorruptValue",
                    new Object[] { AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            "Color+ShortName", new Object[0]) });
        else
            return ai;
    }

    /**
     * Uses the unit stored under the element's settings index to convert the text. A
     * ParseException becomes CorruptValue naming the element, which parseRow then extends with the
     * body name.
     */
    private static double parseValue(String s, ElementProperty elementproperty, UnitSystem unitsystem)
            throws LocalizedException
    {
        Unit unit = unitsystem.getUnit(elementproperty.getIndex());
        double d = 0.0D;
        try
        {
            d = unit.parse(s);
        }
        catch (ParseException parseexception)
        {
            throw new LocalizedException("CorruptValue",
                    new Object[] { AppUtils.getBundleText("Resources/Bundles/Element/Element",
                            elementproperty.getName() + "+ShortName", new Object[0]) });
        }
        return d;
    }

    /**
     * Position k in the header map refers to elements[k]; the first 12 are the columns parseRow
     * reads.
     */
    private static final ElementProperty[] elements;
    private ColorFormatter arrayFormat;

    public TableReader()
    {
        arrayFormat = new ColorFormatter();
    }

    /**
     * Units are concatenated by dimension in a fixed order, so when a name occurs in several
     * dimensions, findUnit prefers dimensionless, then angle, mass, length, date, time, velocity
     * and power.
     */
    static
    {
        elements = (new ElementProperty[] { ElementProperty.NAME, ElementProperty.TYPE, ElementProperty.COLOR,
                ElementProperty.RADIUS, ElementProperty.LUMINOSITY, ElementProperty.MASS, ElementProperty.ABS_POS_X,
                ElementProperty.ABS_POS_Y, ElementProperty.ABS_POS_Z, ElementProperty.ABS_VEL_X,
                ElementProperty.ABS_VEL_Y, ElementProperty.ABS_VEL_Z, ElementProperty.PARENT, ElementProperty.LINEAGE,
                ElementProperty.DISTANCE, ElementProperty.SPEED, ElementProperty.PERIOD, ElementProperty.ORB_POS_X,
                ElementProperty.ORB_POS_Y, ElementProperty.ORB_POS_Z, ElementProperty.ORB_VEL_X,
                ElementProperty.ORB_VEL_Y, ElementProperty.ORB_VEL_Z, ElementProperty.SEMI_MAJOR,
                ElementProperty.ECCENTRICITY, ElementProperty.INCLINATION, ElementProperty.ASC_NODE,
                ElementProperty.PERI_LONG, ElementProperty.TRUE_LONG, ElementProperty.ECCEN_LONG,
                ElementProperty.MEAN_LONG, ElementProperty.TRUE_ANOM, ElementProperty.ECCEN_ANOM,
                ElementProperty.MEAN_ANOM, ElementProperty.PERI_ARG });
        List list;
        (list = new ArrayList()).addAll(collectUnits(Dimension2.DIMENSIONLESS));
        list.addAll(collectUnits(Dimension2.ANGLE));
        list.addAll(collectUnits(Dimension2.MASS));
        list.addAll(collectUnits(Dimension2.LENGTH));
        list.addAll(collectUnits(Dimension2.DATE));
        list.addAll(collectUnits(Dimension2.TIME));
        list.addAll(collectUnits(Dimension2.VELOCITY));
        list.addAll(collectUnits(Dimension2.POWER));
        units = (Unit[])list.toArray(new Unit[list.size()]);
        dateUnits = UnitSystem.unitsOf(Dimension2.DATE);
        timeUnits = UnitSystem.unitsOf(Dimension2.TIME);
        dateElement = new ElementProperty("Date", java.lang.Double.class, 36);
        timeElement = new ElementProperty("Time", java.lang.Double.class, 37);
    }

    /**
     * Filters null entries out of the unitsOf array, so the combined list holds only real units.
     */
    private static List collectUnits(Dimension2 dimension2)
    {
        Unit aunit[] = UnitSystem.unitsOf(dimension2);
        List list = new ArrayList();
        for (int i = 0; i < aunit.length; i++)
            if (aunit[i] != null)
                list.add(aunit[i]);

        return list;
    }
}

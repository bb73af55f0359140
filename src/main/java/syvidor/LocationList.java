/*
 * Builds the location list from saved Preferences (falling back to a default list), the
 * earth-centre entry and three bundled text resources, then sorts it. Changes are announced
 * synchronously to two listener groups, first notifier and then updater. save writes back only the
 * type-3 entries, under the same indexed node names that the Preferences constructor reads.
 * Methods that change the list call fireChange. loadFile adds to the list directly, and the
 * constructor announces those additions once at the end.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * Iterable is raw, so iteration yields Object and callers must cast to Location.
 */
public final class LocationList implements Iterable {

    //--< Miscellaneous Locations >--------------------------------------------

    static private final Location ukLocation =

        new Location(4, "United Kingdom", "Alex Sample",
                     Math.toRadians(52.9126), Math.toRadians(-1.238), 28.0);

    static private final Location usLocation =

        new Location(4, "United States", "Jordan Example",
                     Math.toRadians(30.47742), Math.toRadians(-95.55136), 80.0);

    static private final Location netherlandsLocation =

        new Location(4, "Netherlands", "Robin Placeholder",
                     Math.toRadians(52.520), Math.toRadians(6.09), 5.0);

    static {

        Arrays.asList(new Location[] { ukLocation, usLocation, netherlandsLocation });
    }

    //--< Least Desirable Observer Location (cannot find match <Key>) >--------

    static private final Location nullLocation =

        new Location("", "Null Location");

    //--------------------------------------------------------------

    // generic Earth-Center location
    public static final Location earthCenter = new Location(0,

        "", AppUtils.getBundleText("Resources/Bundles/Label/Label", "EarthCenter"),
        Math.toRadians(90.0), Math.toRadians(0.0), -6.356752E06);

    /**
     * Both parsers are reused for every line of every file loaded, turning the latitude and
     * longitude text fields into values for the Location setters.
     */
    private CoordinateParser latitudeFormat = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
    private CoordinateParser longitudeFormat = new CoordinateParser(AngleUnit.LONGITUDE, "11-22-33", Locale.ENGLISH);

    // data
    public List locations = new ArrayList();

    /**
     * DATA_KEY_LOCATION ends in a space and an index is appended, giving child nodes such as
     * "Location 0" and "Location 1".
     */
    public static final String DATA_KEY_SIZE		= "Size";
    public static final String DATA_KEY_LOCATION		= "Location ";

    // one for each location type
    private boolean[] typeEnabled = new boolean[6];

    // listeners for location events
    private ListenerList notifier = new ListenerList();

    // second group of listeners, stepped through after notifier
    private ListenerSet updater = new ListenerSet();

    /** Cleans up before this object is finalized.
        @exception Throwable Any type of exception can be thrown by
                             this method. */
    protected final void finalize() throws Throwable {

        super.finalize();
    }

    /** Returns a string representation of the object.
        @return A string representation of the object. */
    public final String toString() {

        // An empty list returns a fixed message instead of a header.
        if ( isEmpty() ) return "Empty List!";

        // Reserves 16 characters per entry, for example 160 for 10 locations; the builder grows if
        // more is needed.
        StringBuilder aBuffer = new StringBuilder( size() << 4 );
        aBuffer.append(size()).append(" locations:\n");

        for (Iterator anIter = locations.iterator(); anIter.hasNext(); ) {

            aBuffer.append( anIter.next() ).append("\n");
        }
        // Drops the newline left after the last entry.
        aBuffer.setLength( aBuffer.length() - 1 );

        return aBuffer.toString();
    }

    /**
     * All six type flags start enabled, one per index 0 to 5.
     */
    public LocationList() {

        int anArraySize = typeEnabled.length;
        while (--anArraySize >= 0) typeEnabled[anArraySize] = true;
    }

    public LocationList(Preferences _prefs, LocationList _default) {

        this();

        // remove any location of type 3
        int aSize = locations.size();
        // Walks backwards so each removal cannot shift an index not yet visited.
        for (int i = aSize; --i >= 0; ) {

            Location targLoc = get(i);
            if (targLoc.type == 3) locations.remove(targLoc);
        }
        if (locations.size() < aSize) fireChange();

        // load locations from Preferences
        boolean aFromFile = true;
        int aLocCount;

        // The stored count defaults to 0, so with no saved size the loop runs zero times and the
        // default list is not used.
        if (( (aLocCount = _prefs.getInt(DATA_KEY_SIZE, 0)) >= 0) == true) {

            aFromFile = false;

            for (int i = 0; i < aLocCount; i++) {

                // attempt to get locations from Preferences
                Location aLoc;
                // Reading with nullLocation as the fallback means a node missing every key comes
                // back equal to nullLocation; that stops the loop and switches to the default
                // list.
                if ( (aLoc = new Location( _prefs.node(DATA_KEY_LOCATION + i), nullLocation)).equals(nullLocation) == true) {

                    // could not match <Key> if Null Location
                    // retrieved (or element <Key> was bad in some way)

                    aFromFile = true;

                    break;
                }
                else locations.add(aLoc); // normal addition to list
            }

            fireChange();
        }

        // populate list with default objects and notify listeners
        if (aFromFile == true) {

            // if not empty then empty locations list
            if ( !isEmpty() ) {

                // empty list
                locations.clear();

                fireChange();
            }

            // Adds the default list's Location references, not copies, so both lists share those
            // objects.
            locations.addAll(_default.locations);

            fireChange();
        }

        // add earth center location to list
        locations.add(earthCenter);
        // Only the first file translates names; the numbers are the type given to every entry from
        // that file.
        loadFile("Resources/Locations/Geometric.txt", 1, true);
        loadFile("Resources/Locations/Cities.txt", 2, false);
        loadFile("Resources/Locations/Observatories.txt", 5, false);

        // sort notifies again, so listeners hear of the final order too.
        fireChange(); sort();
    }

    public final Iterator iterator() { return locations.iterator(); }

    //--< List Access Methods >------------------------------------------------

    public final int size() { return locations.size(); }

    private boolean isEmpty() { return locations.isEmpty(); }

    public final Location get(int _index) { return (Location)locations.get(_index); }

    public final void add(Location _location) { locations.add(_location); fireChange(); }

    /**
     * Orders by Location.compareTo, which ranks by type and then by collated name.
     */
    public final void sort() { Collections.sort(locations); fireChange(); }

    /** Writes the user's locations (type 3) under the keys the Preferences constructor reads. */
    public final void save(Preferences _prefs) {

        // The index advances only for type-3 entries, so the nodes are numbered without gaps from
        // 0 to aCount-1. This matches the constructor's read loop, and the size is written after
        // the nodes.
        int aCount = 0;
        for (Object aLoc : locations)
            if (((Location)aLoc).type == 3) ((Location)aLoc).store(_prefs.node(DATA_KEY_LOCATION + aCount++));
        _prefs.putInt(DATA_KEY_SIZE, aCount);
    }

    private void loadFile(String _file, int _type, boolean _translate) {

        try {

            // The resource is looked up through the system class loader; a null result is reported
            // and nothing is added.
            InputStream aLocationStream =

                ClassLoader.getSystemResourceAsStream(_file);

            if (aLocationStream != null) {

                // try-with-resources closes the reader, and with it the stream, even when parsing
                // throws.
                try (BufferedReader aFileReader =

                    new BufferedReader(new InputStreamReader(aLocationStream, "UTF-8")) ) {

                    String aLine;
                    while ((aLine = aFileReader.readLine()) != null) {

                        Location aNewLoc = null; String[] aFieldList;
                        // Empty lines and lines starting with '#' are skipped.
                        if ( aLine.length() != 0 && aLine.charAt(0) != '#') {

                            // <country>;<name>;<latitude>;<longitude>;<altitude>
                            if ( (aFieldList = aLine.split(";")).length >= 5) {

                                aNewLoc = new Location();
                                aNewLoc.country = aFieldList[0];
                                // When translating, the second field serves as the bundle key and
                                // the looked-up text becomes the name.
                                aNewLoc.name = (_translate) ?

                                    AppUtils.getBundleText("Resources/Bundles/Label/Label", aFieldList[1]) :

                                    aFieldList[1];

                                // A ParseException leaves the read loop and is caught outside it,
                                // so reading of this file stops while lines already added stay in
                                // the list. A NumberFormatException from the altitude field is not
                                // caught here.
                                aNewLoc.setLatitude( latitudeFormat.parse(aFieldList[2]).doubleValue() );
                                aNewLoc.setLongitude( longitudeFormat.parse(aFieldList[3]).doubleValue() );
                                aNewLoc.altitude = Double.parseDouble(aFieldList[4]);
                            }
                        }

                        if (aNewLoc != null) {

                            // The file's type replaces the default of 3 set by the no-argument
                            // constructor.
                            aNewLoc.type = _type;
                            locations.add(aNewLoc);
                        }
                    }

                } catch (IOException _exception) {

                    System.out.println("cannot read: " + _file);
                    _exception.printStackTrace();
                }
            }
            else System.out.println("doesn't exist: " + _file);

        } catch (ParseException _exception) {

            System.out.println(_exception.getMessage() +
                               ", error offset = " +
                               _exception.getErrorOffset() );

            _exception.printStackTrace();
        }
    }

    /**
     * Listeners run on the calling thread, so a slow listener delays whatever change triggered the
     * call.
     */
    public final void fireChange() {

        new LocationChangeEvent(this);

        // tell every registered listener of both groups
        EventListener listener;
        while ((listener = notifier.next()) != null) ((LocationListListener) listener).listChanged();
        // The updater group is told only after every notifier listener has been reached.
        while ((listener = updater.next()) != null) ((LocationListListener) listener).listChanged();
    }

}

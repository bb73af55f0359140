/*
 * A named geodetic position that also carries an integer type, a country and a name. It can be
 * saved to and restored from Preferences, written to and read from a versioned binary stream,
 * copied in place with assign, and sorted. Sorting orders by a rank taken from the type, then by
 * locale-sensitive name. Latitude and longitude are always set through the inherited setters,
 * while altitude is written directly to the field. equals and hashCode both cover all six values,
 * so country and name must be non-null before either is called.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.util.prefs.Preferences;

/**
 * Comparable is used raw, so compareTo casts its argument and throws ClassCastException for
 * anything that is not a Location.
 */
public final class Location extends GeodeticPosition implements Assignable, Comparable {

    /**
     * These key names are shared by store and the Preferences constructor, so renaming one orphans
     * values that were already saved.
     */
    static public final String DATA_KEY_TYPE		= "Type";
    static public final String DATA_KEY_COUNTRY	= "Country";
    static public final String DATA_KEY_NAME		= "Name";

    static public final String DATA_KEY_LATITUDE	= "Latitude";
    static public final String DATA_KEY_LONGITUDE	= "Longitude";
    static public final String DATA_KEY_ALTITUDE	= "Altitude";

    public int type;
    public String country;
    public String name;

    // order for type of location
    static private final int[] typeOrder = {

        0, 3, 1, 2, 5, 4
    };

    // order for alphabetical (by type) sorting
    static private final int[] typeRank = new int[typeOrder.length];
    static {

        // Inverts typeOrder so that typeRank[t] is the position of t in typeOrder. Tracing it
        // gives typeRank[0]=0, typeRank[3]=1, typeRank[1]=2, typeRank[2]=3, typeRank[5]=4 and
        // typeRank[4]=5, so a type-3 entry sorts right after type 0.
        for (int i = typeOrder.length; --i >= 0; ) {

            typeRank[ typeOrder[i] ] = i;
        }
    }

    public Location()	{ this(3, "", "", 0.0, 0.0, 0.0); }

    public Location(String _country, String _name)	{ this(3, _country, _name, 0.0, 0.0, 0.0); }

    public Location(String _name, double _latitude, double _longitude, double _altitude)	{ this(3, "", _name, _latitude, _longitude, _altitude); }

    public Location(int _type, String _country, String _name, double _latitude, double _longitude, double _altitude) {

        super(_latitude, _longitude, _altitude);

        type = _type; country = _country; name = _name;
    }

    /**
     * Each missing key falls back to the matching field of _default, so a node with no keys yields
     * a Location equal to _default.
     */
    public Location(Preferences _prefs, Location _default) {

        type = _prefs.getInt(DATA_KEY_TYPE, _default.type);

        country = _prefs.get(DATA_KEY_COUNTRY, _default.country);

        name = _prefs.get(DATA_KEY_NAME, _default.name);

        setLatitude( _prefs.getDouble(DATA_KEY_LATITUDE, _default.latitude) );
        setLongitude( _prefs.getDouble(DATA_KEY_LONGITUDE, _default.longitude) );
        altitude = _prefs.getDouble(DATA_KEY_ALTITUDE, _default.altitude);
    }

    public final boolean equals(Object _location) {

        if (_location == this) return true;

        if (!(_location instanceof Location)) return false;

        Location aLoc = (Location)_location;
        // Coordinates are compared with ==, so two positions equal within rounding still count as
        // different.
        if ( (type == aLoc.type) &&

            country.equals(aLoc.country) && name.equals(aLoc.name) &&

            (latitude == aLoc.latitude) &&
            (longitude == aLoc.longitude) &&
            (altitude == aLoc.altitude) ) return true;

        return false;
    }

    /** Returns a hash code value for the object. This method is
        supported for the benefit of hash tables such as those provided by
        {@code HashMap}.
        @see Object#equals(Object)
        @see System#identityHashCode */
    public final int hashCode() {

        // Mixes each field with the usual 31-multiplier chain; each double's 64 bits are folded to
        // 32 by XOR of its high and low halves.
        int aResult = 17;
        aResult = 31 * aResult + type;
        aResult = 31 * aResult + country.hashCode();
        aResult = 31 * aResult + name.hashCode();
        long aBits = Double.doubleToLongBits(latitude);
        aResult = 31 * aResult + (int)(aBits ^ (aBits >>> 32));
        aBits = Double.doubleToLongBits(longitude);
        aResult = 31 * aResult + (int)(aBits ^ (aBits >>> 32));
        aBits = Double.doubleToLongBits(altitude);
        aResult = 31 * aResult + (int)(aBits ^ (aBits >>> 32));
        return aResult;
    }

    public final String toString() {

        StringBuilder aBuffer = new StringBuilder(200);
        aBuffer.append("type = ").append(type);
        aBuffer.append(", country = ").append(country);
        aBuffer.append(", name = ").append(name);
        aBuffer.append(", ").append( super.toString() );

        return aBuffer.toString();
    }

    public final Object clone() {

        // The cast relies on the superclass clone returning an object of the runtime class.
        return (Location) super.clone();
    }

    public final void store(Preferences _prefs) {

        _prefs.putInt(DATA_KEY_TYPE, type);

        _prefs.put(DATA_KEY_COUNTRY, country);

        _prefs.put(DATA_KEY_NAME, name);

        _prefs.putDouble(DATA_KEY_LATITUDE, latitude);
        _prefs.putDouble(DATA_KEY_LONGITUDE, longitude);
        _prefs.putDouble(DATA_KEY_ALTITUDE, altitude);
    }

    /**
     * The first byte selects the layout. Version 2 has no country, so country keeps whatever value
     * it had. Version 1 has no type either and sets it to 3. Any other byte throws
     * UnknownRecordException.
     */
    public final void readFrom(DataInput _input) throws IOException {

        // The leading byte picks the layout, and writeTo always writes 4, so version 4 is the one
        // round-trip path.
        byte aVersionNumber = _input.readByte();

        if (aVersionNumber == 4) {

            type = _input.readInt();
            country = _input.readUTF();
            name = _input.readUTF();
            // In version 4 the coordinates are delegated to the superclass format, whereas version
            // 3 reads three raw doubles here in the same order.
            super.readFrom(_input);
        }
        else if (aVersionNumber == 3) {

            type = _input.readInt();
            country = _input.readUTF();
            name = _input.readUTF();
            setLatitude( _input.readDouble() );
            setLongitude( _input.readDouble() );
            altitude = _input.readDouble();
        }
        else if (aVersionNumber == 2) {

            type = _input.readInt();
            name = _input.readUTF();
            setLatitude( _input.readDouble() );
            setLongitude( _input.readDouble() );
            altitude = _input.readDouble();
        }
        // for backwards compatability
        else if (aVersionNumber == 1) {

            type = 3;
            name = _input.readUTF();
            setLatitude( _input.readDouble() );
            setLongitude( _input.readDouble() );
            altitude = _input.readDouble();
        }
        else throw new UnknownRecordException( aVersionNumber );
    }

    public final void writeTo(DataOutput _output) throws IOException {

        // The version byte must stay in step with the version 4 branch of readFrom.
        _output.writeByte( (byte)4 );

        _output.writeInt(type);
        _output.writeUTF(country);
        _output.writeUTF(name);
        super.writeTo(_output);
    }

    public final int compareTo(Object _location) {

        Location aLoc = (Location)_location;

        // typeRank is indexed by type, so a type outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException. Equal ranks fall through to a Collator comparison of
        // names for the default locale.
        if (typeRank[type] < typeRank[aLoc.type]) return -1;
        else if (typeRank[type] > typeRank[aLoc.type]) return 1;
        else {

            return Collator.getInstance().compare(name, aLoc.name);
        }
    }

    /**
     * Copies every field from the source onto this instance and returns this, so callers can chain
     * the call. A non-Location argument throws ClassCastException.
     */
    public final Object assign(Object _location) {

        Location aSrcLoc = (Location)_location;

        type = aSrcLoc.type;
        country = aSrcLoc.country;
        name = aSrcLoc.name;

        setLatitude(aSrcLoc.latitude);
        setLongitude(aSrcLoc.longitude);
        altitude = aSrcLoc.altitude;

        return this;
    }

}

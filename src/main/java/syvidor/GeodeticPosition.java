/*
 * Holds a position's latitude and longitude in radians and its altitude, as public fields that
 * Ellipsoid.toGeodetic and Ellipsoid.toCartesian read and write. The constructor and the two angle
 * setters range-check through checkLatitude and checkLongitude. readFrom and writeTo share one
 * record layout: a version byte of 1, then three doubles.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Keep track of the planetocentric site of an object:
 * latitude, longitude and altitude relative to an <dfn>ellipsoid</dfn>.
 */
public class GeodeticPosition implements BinaryData,
   Cloneable
{
   /** Latitude in radians [-PI/2, PI/2].
    */
   public double latitude;
   /** Longitude in radians [-PI, PI].
    */
   public double longitude;

   /** Height above the ellipsoid surface.
    * @see Ellipsoid#toGeodetic
    */
   public double altitude;

   /** Create a site at (0, 0, 0).
    */
   public GeodeticPosition()
   {
      this(0.0, 0.0, 0.0);
   }
   /** Create a site.
    * @param latitude  angle about equatorial plane
    * @param longitude  angle about ascending node plane
    * @param altitude  height above the surface
    * @throws IllegalArgumentException  latitude out of [-PI/2,PI/2]
    * @throws IllegalArgumentException  longitude out of [-PI,PI]
    **/
   public GeodeticPosition(double latitude, double longitude, double altitude)
   {
      // Both checks run before any field is written, so an out-of-range angle throws before the
      // object holds any value.
      checkLatitude(latitude);
      checkLongitude(longitude);
      this.latitude = latitude;
      this.longitude = longitude;
      this.altitude = altitude;
   }
   protected void finalize() throws Throwable {super.finalize();}
   public boolean equals(Object o)
   {
      if (o == this)
          return true;
      if (o == null)
         return false;
      // Comparing exact classes rather than using instanceof means a subclass instance never
      // equals a plain GeodeticPosition, which keeps equals symmetric; doubles are compared with
      // ==, so a NaN field never matches.
      if (o.getClass() != this.getClass())
         return false;
      GeodeticPosition geodeticPosition = (GeodeticPosition)o;
      return this.latitude     == geodeticPosition.latitude
         &&  this.longitude    == geodeticPosition.longitude
         &&  this.altitude     == geodeticPosition.altitude
         ;
   }
   public int hashCode()
   {
      int res = 17;
      // Each double's 64-bit pattern is folded to 32 bits by xoring its halves, then mixed in with
      // the 17/31 scheme in field order.
      long factor = Double.doubleToLongBits(latitude);
      res = 31*res + (int)(factor ^ (factor >>> 32));
      factor = Double.doubleToLongBits(longitude);
      res = 31*res + (int)(factor ^ (factor >>> 32));
      factor = Double.doubleToLongBits(altitude);
      res = 31*res + (int)(factor ^ (factor >>> 32));
      return res;
   }
   public String toString()
   {
      StringBuilder str = new StringBuilder(100/*ARBITRARY*/);
      str.append("latitude = ");
      str.append(Math.toDegrees(this.latitude));
      str.append(" degrees");
      str.append(", longitude = ");
      str.append(Math.toDegrees(this.longitude));
      str.append(" degrees");
      str.append(", altitude = ");
      str.append(this.altitude);
      return str.toString();
   }
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
         throw new InternalError();// Will not happen
      }
   }

   public void readFrom(DataInput stream) throws IOException
   {
      // Only version 1 is known; any other byte throws UnknownRecordException before any field is
      // changed.
      byte version = stream.readByte();
      switch (version)
      {
      case 1:
         this.latitude   = stream.readDouble();
         this.longitude   = stream.readDouble();
         this.altitude        = stream.readDouble();
         break;
      default:
         throw new UnknownRecordException(version);
      }
   }
   public void writeTo(DataOutput stream) throws IOException
   {
      // Writes 25 bytes: 1 version byte, then latitude, longitude and altitude as 8 bytes each,
      // the same order readFrom expects.
      stream.writeByte(1);
      stream.writeDouble(this.latitude);
      stream.writeDouble(this.longitude);
      stream.writeDouble(this.altitude);
   }

   public final double getLatitude()
   {
      return this.latitude;
   }
   public final double getLongitude()
   {
      return this.longitude;
   }
   public final double getAltitude()
   {
      return this.altitude;
   }
   public final void setLatitude(double latitude)
   {
      checkLatitude(latitude);
      this.latitude = latitude;
   }
   public final void setLongitude(double longitude)
   {
      checkLongitude(longitude);
      this.longitude = longitude;
   }
   private static void checkLatitude(double latitude)
   {
      final double halfPi = Math.PI * 0.5d;
      // The negated form also rejects NaN, since both comparisons are false for it; for example
      // 1.6 exceeds pi/2, about 1.5708, and throws.
      if (!(-halfPi <= latitude  &&  latitude <= halfPi))
         throw new IllegalArgumentException("latitude=" + latitude);
   }
   private static void checkLongitude(double longitude)
   {
      // Both ends are inclusive, so -pi and pi are each accepted.
      if (!(-Math.PI <= longitude  &&  longitude <= Math.PI))
         throw new IllegalArgumentException("longitude=" + longitude);
   }
}

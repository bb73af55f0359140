/*
 * Declares what a celestial body exposes: its type codes, colour, size, brightness, mass, place
 * and motion, and its angular momentum about a given reference.
 */
package syvidor;

public interface CelestialObject
{
  public String describe();

  public byte getType();

  public byte getSubtype();

  public int getRed();

  public int getGreen();

  public int getBlue();

  public double getRadius();

  public double getLuminosity();

  public double getMass();

  public Position getLocation();

  public Vector3 getMotion();


  public double getVolume();
  
  
   Vector3 angularMomentumAbout (Position Xo, Vector3 Vo, Vector3 Ao);


  
}
//public interface CelestialObject

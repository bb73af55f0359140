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

  public Vector32 getMotion();


  public double getVolume();
  
  
   Vector32 angularMomentumAbout (Position Xo, Vector32 Vo, Vector32 Ao);


  
}
//public interface CelestialObject

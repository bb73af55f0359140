package syvidor;

public interface Curve
  extends BodyState
{


  public double getLength();
  
  
   Vector32 step (Position Xo, Vector32 Vo, Vector32 Ao);


  
}
//public interface Curve

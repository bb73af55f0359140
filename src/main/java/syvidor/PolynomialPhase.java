package syvidor;

public final class PolynomialPhase
  implements PhaseFunction
{

// PhaseFunction

  public final double angleFromUniform (final double var)
  {
    return Math.acos ((var * 2.0) - 1.0);
  }
//public final double angleFromUniform (double var)


  public final double density (final double x)
  {
    return Math.PI * Math.exp (
      x * -0.0475
      - x * 0.723 * x
      + x * 0.113 * x * x
    );
  }
//public final double density (double x)

// Override: Object
  
  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
    
    return;
  }
//protected final void finalize ()
  
  @Override
  public final String toString()
  {
    return this.getClass().getName();
  }
//public final String toString()

}
//public final class PolynomialPhase

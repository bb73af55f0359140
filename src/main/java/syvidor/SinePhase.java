package syvidor;

public final class SinePhase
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
    return 0.8488263631567752 * (
      Math.sin (x) + ((Math.PI - x) * Math.cos (x))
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
//public final class SinePhase

/*
 * Maps a uniform variate to an angle and gives a density value at x.
 */
package syvidor;

public interface PhaseFunction
{
  public double angleFromUniform (double var);
  
  public double density          (double x);
}

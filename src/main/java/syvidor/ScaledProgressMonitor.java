package syvidor;

import java.awt.Component;

import javax.swing.ProgressMonitor;

/**A progress monitor that can scale to any integral range.*/
public final class ScaledProgressMonitor extends ProgressMonitor
{
  /**The minimum end of the range.*/
  private double minimum = 0;
  /**The maximum end of the range.*/
  private double maximum;
  /**Creates a task progress pane.*/
  public ScaledProgressMonitor(final Component parentComponent, final Object message, final String note, final double max)
  {
    // The parent always works on 0 to 1,000,000. minimum and maximum are kept as doubles and
    // mapped onto that range.
    super(parentComponent, message, note, 0, 1000000);
    maximum = max;
  }
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  /**Returns the minimum value.*/
  public final int getMinimum()
  {
    return (int)minimum;
  }
  /**Returns the maximum value.*/
  public final int getMaximum()
  {
    return (int)maximum;
  }
  /**Sets the minimum value.*/
  public final void setMinimum(final int min)
  {
    minimum = min;
  }
  /**Sets the maximum value.*/
  public final void setMaximum(final int max)
  {
    maximum = max;
  }
  /**Sets the progress to the numerator in a ratio proportional to maximum-minimum.*/
  public final void setProgress(final int nowInt)
  {
    // Integer progress goes through the same scaling as double progress.
    setScaledProgress(nowInt);
  }
  /**Sets the progress to the numerator in a ratio proportional to maximum-minimum.*/
  public final void setScaledProgress(final double now)
  {
    // Example: minimum 0, maximum 50 and now 25 give 500,000. When minimum equals maximum the
    // division yields infinity or NaN, which the cast turns into Integer.MAX_VALUE,
    // Integer.MIN_VALUE or 0.
    super.setProgress((int)(1000000.0*(now-minimum)/(maximum-minimum)));
  }
}

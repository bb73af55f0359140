package syvidor;

/**
 * A time value that can be read, set, adjusted and copied.
 */
public interface TimeValue {

  /**
   * Returns the current value.
   */
  public abstract double getValue();

  /**
   * Sets the value.
   * 
   * @param t the new value.
   */
  public abstract void setValue(double t);

  public abstract void setStep(double timeStep);

  public abstract void setScale(double t2);

  /**
   * Updates this object's state from another time value.
   * 
   * @param control another time value.
   */
  public abstract void copyFrom(TimeValue control);
}

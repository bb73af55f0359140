/*
 * Operations an evolver offers; Parameters persists only the getType byte and rebuilds the evolver
 * from it.
 */
package syvidor;

public interface Integrator
{
    byte getType ();
    String getName ();

    boolean isActive ();
    boolean isEnabled ();
    boolean isReady ();

    boolean isDone ();

    int getLevel ();

    Class getSettingsClass ();
    void setStep (double step);

    void applySettings (Parameters parameters);
    void applyGroup (Body groupBody);
}

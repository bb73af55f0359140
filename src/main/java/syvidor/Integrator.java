/*
 * Operations an evolver offers; Parameters persists only the getVersion byte and rebuilds the
 * evolver from it.
 */
package syvidor;

public interface Integrator
{
    byte getVersion ();
    String getLabel ();

    boolean isAdaptive ();
    boolean usesPairForces ();
    boolean usesCollisions ();

    boolean usesSoftening ();

    int getOrder ();

    Class getConfigClass ();
    void setTimeStep (double step);

    void configure (Parameters parameters);
    void step (Body groupBody);
}

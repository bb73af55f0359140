package syvidor;

//
// Class constants for the model types.
//
public interface ModelTypes {

    static Class ellipticClass = DoubleTimeValue.class;

    static Class hyperbolicClass = SimpleInteraction.class;

    static Class parabolicClass = KeplerInteraction.class;
}

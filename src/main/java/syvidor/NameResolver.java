package syvidor;

/**
 * A Parser that can also map a name string to an AsteroidOrbit.
 */
public interface NameResolver extends Parser {

    public AsteroidOrbit resolve(String name);

}

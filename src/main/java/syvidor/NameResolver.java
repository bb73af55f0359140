package syvidor;

/**
 * A NameLookup that can also map a name string to an AsteroidRecord.
 */
public interface NameResolver extends NameLookup {

    public AsteroidRecord resolve(String name);

}

package syvidor;

/**
 * Represents a record containing the magnitude and state of an entity with
 * respect to an orbit.
 * 
 */
public interface OrbitRecord extends Streamable {

    /**
     * Gets the dynamic state of the orbit.
     * 
     * @return the family node representing the state.
     */
    FamilyNode getState();

    /**
     * Gets the magnitude of the entity.
     * 
     * @return the magnitude.
     */
    double getMagnitude();

}

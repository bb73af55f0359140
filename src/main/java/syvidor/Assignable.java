package syvidor;

/**
 * An object that takes over the state of another of its kind.
 */
public interface Assignable
{
	/**
	 * Copies the state of source into this object and returns this object.
	 */
	Object assign(Object source);
}

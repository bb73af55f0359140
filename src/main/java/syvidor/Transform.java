/*
 * A single-method contract that maps one untyped object to another.
 */
package syvidor;

public interface Transform
{
	public abstract Object transform(Object obj);
}

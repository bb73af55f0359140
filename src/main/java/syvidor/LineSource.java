package syvidor;

/**
 * A source of text lines, read one at a time; views export their contents through it.
 */
public interface LineSource
{
	/**
	 * Returns whether another line follows.
	 */
	boolean hasNext();

	/**
	 * Returns the next line.
	 */
	String next();
}

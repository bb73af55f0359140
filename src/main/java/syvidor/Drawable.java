package syvidor;

/**
 * The {@code Drawable} interface
 * declares the operations for a generic drawing utility.
 */
public interface Drawable
{
	/**
	 * Returns the alpha-value
	 * in the range #00 .. #FF
	 * calculated for the visual object
	 * at its current location
	 * according to the specified fade range.
	 * 
	 * @param inner  lower bound of the fade range
	 * @param outer  upper bound of the fade range
	 * 
	 * @return  an integer in range #00 .. #FF as the
	 * sprite opacity factor
	 */
	public int alphaAt( float inner, float outer );

	/**
	 * Sends the drawing commands.
	 */
	public void draw();
}

package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.prefs.Preferences;

/**
 * Class <code>TextStyle</code> represents a font and a color together.
 */
public final class TextStyle
{
	/**
	 * The color to be used.
	 */
	public Color color;
	
	/**
	 * The color table, ranging from transparent to the color of this style.
	 * The value is <code>null</code> until it is first needed.
	 */
	private ColorGradient colorTable;
	
	/**
	 * The font to be used.
	 */
	public Font font;
	
	/**
	 * The font metrics, containing information about rendering the
	 * font of this text style.
	 */
	public FontMetrics metrics;
	
	/**
	 * Creates a new <code>TextStyle</code> object using a specified color
	 * and font.
	 * 
	 * @param color
	 *  The value of the color instance variable.
	 * 
	 * @param font
	 *  The value of the font instance variable.
	 * 
	 * @throws IllegalArgumentException
	 *  Thrown if either parameter is <code>null</code>.
	 */
	public TextStyle(Color color, Font font)
	{
		this.setColor(color);
		this.setFont(font);
	}
	
	/**
	 * Creates a new text style from a specified Preferences store.
	 * 
	 * @param preference
	 *  A non-<code>null</code> preference interface.
	 * 
	 * @param style
	 *  A default style to be used if a setting is not found in the preference.
	 * 
	 * @throws NullPointerException
	 *  Thrown if either parameter is <code>null</code>.
	 */
	public TextStyle(Preferences preference, TextStyle style)
	{
		// Read the color.
		
		int r = preference.getInt("Red", style.color.getRed());
		int g = preference.getInt("Green", style.color.getGreen());
		int b = preference.getInt("Blue", style.color.getBlue());
		this.setColor(new Color(r, g, b));
		
		// Read the font.
		
		String name = preference.get("Name", style.font.getName());
		int fontStyle = preference.getInt("Style", style.font.getStyle());
		int size = preference.getInt("Size", style.font.getSize());
		this.setFont(new Font(name, fontStyle, size));
	}
	
	/**
	 * @see Object#finalize
	 */
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Returns a string that describes this object's type.
	 */
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	/**
	 * Saves the data about this text style to a specified preferences object.
	 * 
	 * @param preference
	 *  A non-<code>null</code> preference interface.
	 * 
	 * @throws NullPointerException
	 *  Thrown if the parameter is <code>null</code>.
	 */
	public final void save(Preferences preference)
	{
		// Write the color.
		
		preference.putInt("Red", this.color.getRed());
		preference.putInt("Green", this.color.getGreen());
		preference.putInt("Blue", this.color.getBlue());
		
		// Write the font.
		
		preference.put("Name", this.font.getName());
		preference.putInt("Style", this.font.getStyle());
		preference.putInt("Size", this.font.getSize());
	}
	
	/**
	 * Returns the color at a specified index of a table of 256 colors that
	 * ranges from transparent to the color of this style.
	 *
	 * @param index
	 *  The index into the color table.
	 * 
	 * @return
	 *  The color at the index.
	 */
	public final Color getColor(int index)
	{
		if (this.colorTable == null)
		{
			Color base = this.color;
			Color transparent = new Color(base.getRed(), base.getGreen(),
				base.getBlue(), 0);
			this.colorTable = new ColorGradient(256,
				transparent, base);
		}
		
		return this.colorTable.colors[index];
	}
	
	/**
	 * Sets a specified color for this text style.
	 * 
	 * @param color
	 *  A non-null color value that this style is to use.
	 * 
	 * @throws IllegalArgumentException
	 *  Thrown if the parameter is <code>null</code>.
	 */
	private void setColor(Color color)
	{
		if (color == null)
		{
			throw new IllegalArgumentException();
		}
		
		this.color = color;
		this.colorTable = null;
	}
	
	/**
	 * Sets a specified font to be this text style. This method also creates
	 * the corresponding font metrics for this font.
	 * 
	 * @param font
	 *  A non-null font value that this style is to use.
	 * 
	 * @throws IllegalArgumentException
	 *  Thrown if the parameter is <code>null</code>.
	 */
	private void setFont(Font font)
	{
		if (font == null)
		{
			throw new IllegalArgumentException();
		}
		
		this.font = font;
		this.metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	}
}

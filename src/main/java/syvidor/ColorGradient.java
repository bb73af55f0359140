package syvidor;

import java.awt.Color;

/*
	Class ColorGradient holds a finite series of colors as a single object.
	Colors in the series can be interpolated linearly between a start
	and an end color.
*/
public final class ColorGradient
{
	// color array:
	public Color[] colors;

////	Constructors		////
	
	// Creates a gradient of a given number of colors, which are each
	// set to the given value.
	public ColorGradient( int colors, Color fill )
	{
		this.colors = new Color[colors];
		// Every slot holds the same fill instance, which may be null.
		for( int i=this.colors.length; --i>=0; )
			this.colors[i] = fill;
	}
	
	// Creates a gradient of a number of colors between a start and
	// end color.
	public ColorGradient( int colors, Color start, Color end )
	{
		this( colors, null );
		fillGradient( start, end );
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		return getClass().getName() + ": size=" + colors.length;
	}
	
////	Update				////
	
	// Fills a gradient with colors between a start and an end color,
	// interpolating each channel linearly.
	public final void fillGradient( Color start, Color end )
	{
		int
			iR = start.getRed(), aR = end.getRed()-iR,
			iG = start.getGreen(), aG = end.getGreen()-iG,
			iB = start.getBlue(), aB = end.getBlue()-iB,
			iA = start.getAlpha(), aA = end.getAlpha()-iA,
			lastColorIndex = colors.length-1;
		// Integer math with multiplication before division. Five colors from red 0 to 255 give 0,
		// 63, 127, 191, 255. A one-color gradient divides by zero and throws ArithmeticException.
		for( int i=0, c=colors.length; i<c; ++i )
		{
			colors[i] = new Color(
				iR + aR * i / lastColorIndex,
				iG + aG * i / lastColorIndex,
				iB + aB * i / lastColorIndex,
				iA + aA * i / lastColorIndex );
		}
	}
}

package syvidor;

import java.awt.Color;

/*
	Class ColorGrid allows you to create a matrix of colors as a single object.
	Each grid consists of a finite number of ColorGradient objects stacked as
	matching rows to produce a mesh of color entries.
*/
public class ColorGrid
{
	// grid rows:
	public ColorGradient[] rows;
	
////	Constructors		////
	
	// Creates a grid with a given number of rows and columns. Each row
	// has the given number of color entries as columns.
	public ColorGrid( int rows, int columns )
	{
		// The byte argument only tells the private constructor apart.
		this( rows, columns, (byte) 0 );
	}
	
	// Creates the rows with all entries left null.
	private ColorGrid( int rows, int columns, byte dummy )
	{
		this.rows = new ColorGradient[rows];
		for( int r=this.rows.length; --r>=0; )
			this.rows[r] = new ColorGradient( columns, null );
	}
	
	// Creates a grid with given numbers of rows and columns whose
	// colors are interpolated between the four corner colors.
	public ColorGrid( int rows, int columns,
			Color topLeft		, Color topRight	,
			Color bottomLeft	, Color bottomRight	)
	{
		this( rows, columns, (byte) 0 );
		Color
			c2 = bottomRight,
			c3 = bottomLeft	,
			c4 = topRight	,
			c5 = topLeft	;
		ColorGrid
			g1 = this;
		// left and right edges, one color per row
		ColorGradient
			g2 = edge( g1.rows.length, c5, c3 ),
			g3 = edge( g1.rows.length, c4, c2 );
		for( int i=g1.rows.length; --i>=0; )
			if( g1.rows[i].colors.length == 1 )
				g1.rows[i].colors[0] = g2.colors[i];
			else
				g1.rows[i].fillGradient( g2.colors[i], g3.colors[i] );
	}
	
	// Builds an edge gradient; a single entry takes the start color.
	private static ColorGradient edge( int n, Color start, Color end )
	{
		if( n != 1 )
			return new ColorGradient( n, start, end );
		ColorGradient g = new ColorGradient( 1, null );
		g.colors[0] = start;
		return g;
	}
	
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public String toString()
	{
		return getClass().getName() + ": " + "rows=" + rows.length + ", columns=" + columnCount();
	}
	
////	Elements			////
	
	public final int columnCount()
	{
		// Needs at least one row; an empty grid throws on rows[0].
		return rows[0].colors.length;
	}
	
////	Query				////
	
	public Color getColor( int r, int c )
	{
		// Row index first, then column.
		return rows[r].colors[c];
	}
}

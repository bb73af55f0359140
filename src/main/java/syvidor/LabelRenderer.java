package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * The {@code LabelRenderer} class
 * draws the visual representation of a celestial body
 * (marker and label)
 * onto the view surface.
 * 
 * @see UnitSystem
 * @see AppSettings#getReflectiveStyle()
 * @see SphereRenderer
 * @see Painter
 */
public final class LabelRenderer implements Drawable
{
	// Interface Drawable
	public final int alphaAt( float inner,	float outer )
	{
		// inner must be non-negative and outer no smaller; when outer equals inner the fade
		// becomes a hard step with no division by zero.
		assert inner >= 0;
		assert outer >= inner;

		// Bodies shown as invisibles get the full 255; otherwise opacity follows brightness *
		// scale, e.g. 1.0 gives 127 and 2.0 or more caps at 255.
		return (int) ( alphaLevel( inner, outer )
				* ( context.getInvisibleLevel( bodyState.body.state.number ) > 0
					? 255 :	Math.min( 255, (int) ( context.brightness * lightLevel * 127.5 ) )
				) );
	}

	// Interface Drawable
	public final void draw()
	{
		// Bodies behind the view are not drawn.
		if ( bodyState.position.getZ() < 0 )
			return;

		// An infinite scale means the view is at or inside the body, so nothing is drawn.
		if ( bodyState.computeScale( context ) == Float.POSITIVE_INFINITY )
			return;

		double
			lightR = context.brightness * lightRed,
			lightG = context.brightness * lightGreen,
			lightB = context.brightness * lightBlue,
			level  = context.brightness * lightLevel;

		SingleBody system = bodyState.body.state;

		float
			x = bodyState.screenX,
			y = bodyState.screenY,
			size = (float) Math.sqrt( bodyState.computeScale( context ) );

		int sphereLevel;

		// 0.00784313725490196 is 2/255, so a level under two 8-bit steps draws no sphere.
		if ( ( sphereLevel = context.getObjectLevel( system.number ) ) > 0
			&& level > 0.00784313725490196 )
		{
			// Tiny bodies are drawn as a dot instead of a shaded sphere
			if ( size < 0.2F )
				sphereRenderer.drawShadedSphere( x, y, lightR, lightG, lightB );
			else
				sphereRenderer.drawGlowingSphere( x, y, size, lightR, lightG, lightB );
		}

		int markerLevel;

		// Once a sphere is drawn, a level of 2 or more hides the marker.
		if ( ( markerLevel = context.getInvisibleLevel( system.number ) ) > 0
			&& ( level < 2 || sphereLevel == 0 ) )
		{
			Color color;

			if ( level > 0 )
			{
				// Color's float constructor takes only 0..1, so the light is rescaled by one
				// factor, keeping the ratio of the three components.
				double norm = 1 / MathUtil.max( lightR, lightG, lightB );

				color = new Color( (float) ( norm * lightR ),
					(float) ( norm * lightG ), (float) ( norm * lightB ) );
			}
			else color = Color.WHITE;

			shapes.setColor( color );
			shapes.drawPlus( x, y );
		}

		boolean selected = context.selection.containsId( system.number );

		int alpha;

		// The label fades in between alpha levels 10 and 20 and also needs the overall level above
		// the label threshold.
		if ( ( alpha = alphaAt( 10, 20 ) ) > 0 && level > context.labelThreshold )
		{
			int
				labelLevel = context.getNameLevel( system.number ),
				infoLevel  = context.getDataLevel( system.number );

			if ( labelLevel > 0 || infoLevel > 0 )
			{
				Color color = AppSettings.getLuminousStyle().getColor( alpha );

				// Font and metrics share one condition so the measured widths match the drawn
				// font.
				Font font = labelLevel <= 1 && infoLevel <= 1 ? plainFont : boldFont;
				FontMetrics metrics = labelLevel <= 1 && infoLevel <= 1 ? plainMetrics : boldMetrics;

				String title, info, magnitude;

				if ( infoLevel != 0 )
				{
					// Extended label: name, distance : speed, magnitude
					double distance = Math.sqrt( bodyState.getDistanceSquared() );
					// getDistanceSquared is a squared distance, so its root is shown.
					Unit distanceFormat = textStyles.getFormat( FormatKey.DISTANCE );
					double speed = system.getVelocity().distanceTo( context.viewpointVelocity );
					Unit speedFormat = textStyles.getFormat( FormatKey.SPEED );

					title = labelLevel > 0 ? system.getName() : null;

					// One buffer is reused for each string and must be reset before each.
					labelBuffer.setLength( 0 );
					labelBuffer.append( distanceFormat.format( distance, 4 ) );
					labelBuffer.append( " " ).append( distanceFormat.getSymbol() );
					labelBuffer.append( " : " );
					labelBuffer.append( speedFormat.format( speed, 4 ) );
					labelBuffer.append( " " ).append( speedFormat.getSymbol() );
					info = labelBuffer.toString();

					labelBuffer.setLength( 0 );
					// Only the first character of the bundle text is kept, followed by "=".
					labelBuffer.append( AppUtils.getBundleText(
						"Resources/Bundles/Label/Label", "Magnitude", new Object[0] ).charAt( 0 ) ).append( "=" );
					labelBuffer.append( String.format( "%1$.3f", Double.valueOf( Photometry.absoluteMagnitude( lightLevel ) ) ) );
					magnitude = labelBuffer.toString();
				}
				else
				{
					// The compact form shows the name alone on the middle line.
					title = null;
					info = system.getName();
					magnitude = null;
				}

				int width = 0;

				if ( title != null )
					width = Math.max( 0, metrics.stringWidth( title ) );

				if ( info != null )
					width = Math.max( width, metrics.stringWidth( info ) );

				if ( magnitude != null )
					width = Math.max( width, metrics.stringWidth( magnitude ) );

				float left;

				// With a sphere, a label that is not 4 narrower than its diameter goes to the
				// right, e.g. size 30 with width 56 moves right, but width 50 stays centred.
				if ( sphereLevel > 0 )
				{
					if ( !( width + 4 < size + size ) )
						left = x + size + 1.0F * font.getSize();
					else
						left = x - ( width >> 1 );
				}
				else if ( markerLevel > 0 || selected )
					left = x + 1.0F * font.getSize();
				else
					left = x - ( width >> 1 );

				shapes.setColor( color );
				shapes.setFont( font );

				// Centres the block on y. Title, info and magnitude, or info alone, use half a
				// line, and info with magnitude uses a full line.
				float lift = title == null && magnitude != null ? 1.0F : 0.5F;
				float baseline = y + metrics.getMaxAscent() - lift * metrics.getHeight();

				if ( title != null )
					shapes.drawText( left, baseline - metrics.getHeight(), title );

				if ( info != null )
					shapes.drawText( left, baseline, info );

				if ( magnitude != null )
					shapes.drawText( left, baseline + metrics.getHeight(), magnitude );
			}
		}

		// The highlight is drawn last, so it sits over the marker and the label.
		if ( selected )
		{
			shapes.setColor( AppSettings.getLuminousStyle().color );
			shapes.drawOutlinedCross( x, y );
		}
	}

	// Operations

	/**
	 * Creates a new LabelRenderer.
	 * 
	 * @param  context  view settings
	 * @param  shapes   2D shapes painter
	 * @param  lines    procedural sphere renderer
	 * @param  formats  value format associator
	 */
	public LabelRenderer( ViewSettings context,
		Painter shapes, SphereRenderer lines, UnitSystem formats )
	{
		this.context = context;
		this.shapes = shapes;
		this.sphereRenderer = lines;
		textStyles = formats;
		
		plainFont = AppSettings.getReflectiveStyle().font;
		plainMetrics = AppSettings.getReflectiveStyle().metrics;
		
		boldFont = plainFont.deriveFont( Font.BOLD );
		// Bold metrics come from the toolkit because the style provides metrics only for the plain
		// font.
		boldMetrics = Toolkit.getDefaultToolkit().getFontMetrics( boldFont );
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	private double alphaLevel( float inner, float outer )
	{
		float alphaLevel;
		Body body;

		// A body without a parent gets an infinite level, so it is always fully opaque.
		if ( ( body = bodyState.body ).parentLink.parent == null )
			alphaLevel = Float.POSITIVE_INFINITY;
		else
		{
			// Squared value, compared below against inner and outer squared.
			alphaLevel = (float) ( context.scale * context.scale
				* body.motion.position.getLengthSquared() / bodyState.getDistanceSquared() );
		}

		if ( alphaLevel < inner * inner )
			return 0;
		
		if ( alphaLevel < outer * outer )
		{
			// E.g. inner 10, outer 20 and level 225: root 15, fade 0.5, result 0.75.
			float fade = ( outer - (float) Math.sqrt( alphaLevel ) ) / ( outer - inner );

			return 1 - fade * fade;
		}

		return 1;
	}

	BodyState bodyState;

	/**
	 * Light level components of the body;
	 * {@code scale} is the overall level.
	 */
	double lightRed;

	double lightGreen, lightBlue, lightLevel;

	private StringBuilder labelBuffer = new StringBuilder( 40 );

	private Font plainFont, boldFont;

	private FontMetrics plainMetrics, boldMetrics;

	/**
	 * The settings object for the current view.
	 * This object also provides the rendering
	 * style-levels for celestial objects
	 * in various categories.
	 */
	private ViewSettings context;

	/**
	 * The 2D shapes painter instance
	 * to draw planet labels.
	 */
	private Painter shapes;

	/**
	 * The procedural sphere renderer
	 * to paint and shade celestial objects.
	 */
	private SphereRenderer sphereRenderer;

	/**
	 * The value format associator
	 * to format information in the extended label.
	 */
	private UnitSystem textStyles;

} // class LabelRenderer

package syvidor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/*
	Class ColorButton implements a component similar to a JButton,
	which shows the current color value as background color and
	opens the color chooser on click or on the space key.
	A button has a color value, a mode passed on to its color
	chooser, and a flag for user editability.
*/
public final class ColorButton extends JComponent
{
	// button properties:
	int
		index							;
	/**
	 * Assign through setColor so the focus color, tooltip and painting stay in step.
	 */
	public Color
		color							;
	private Color
		focusColor						;
	boolean
		editable		= true			,
		editing			= false			;
	/**
	 * Rebuilt on every edit. It is null until the first one, which is why setIndex checks it.
	 */
	AlphaColorChooser
		colorPanel						;
	
////	Constructors						////
	
	public ColorButton()
	{
		this( Color.WHITE );
	}
	
	private ColorButton( Color color )
	{
		// colorPanel is still null here, so setIndex stores the mode only.
		setIndex( 0 );
		setColor( color );
		setBorder( UIManager.getBorder( "TextField.border" ) );
		// Also makes the button focusable, which the space key binding needs.
		setEnabled( true );
		
		// action code for space key
		getInputMap		( JComponent.WHEN_FOCUSED ).put(
			KeyStroke	.getKeyStroke	( KeyEvent.VK_SPACE, 0 ), "Edit" );
		getActionMap()	.put			( "Edit", new ColorEditAction( this ) );
		addMouseListener					( new ColorClickListener( this ) );
		addFocusListener					( new ButtonFocusRepainter( this ) );
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		return getClass().getName();
	}
	
////	Elements							////
	
	public final void setEnabled( boolean state )
	{
		super.setEnabled( state );
		setFocusable( state );
	}
	
	// always paints its background,
	// never should that be eliminated
	public final boolean isOpaque()
	{
		return true;
	}
	
	// paints the color button, surrounded by a standard border
	// the button will be filled with the current color value
	protected final void paintComponent( Graphics g )
	{
		// draw background
		g.setColor( UIManager.getColor( "TextField.background" ) );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// draw color button background
		g.setColor( color );
		// The 1 pixel inset leaves the text-field background as a frame around the color.
		g.fillRect( 1, 1, getWidth() - 2, getHeight() - 2 );
		// draw focus indicator, when focused or editing
		if( editing | isFocusOwner() )
		{
			g.setColor( focusColor );
			// drawRect covers one pixel past its width. For a 20 pixel wide button, the outline
			// spans x=1 to x=18, matching the fill.
			g.drawRect( 1, 1, getWidth() - 2 - 1, getHeight() - 2 - 1 );
		}
	}
	
////	Values								////
	
	// Sets the mode of the button, which is passed on to its color chooser.
	public final void setIndex( int index )
	{
		this.index = index;
		if( colorPanel != null )
		{
			colorPanel.setMode( index );
		}
	}
	
	public final Color getColor()
	{
		return color;
	}
	
	public final void setColor( Color color )
	{
		// color must not be null, since its channels are read next.
		this.color = color;
		// Inverts RGB so the outline contrasts, e.g. (255,0,0) gives (0,255,255). Alpha is
		// dropped.
		focusColor = new Color( 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue() );
		setToolTipText( AppUtils.describeColor( color ) );
		
		// repaint to show changes to the color
		repaint();
	}
}

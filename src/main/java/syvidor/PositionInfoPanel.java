package syvidor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*
	Class PositionInfoPanel offers a simple panel that lists the
	position coordinates and motion information of an object.
	The values are taken from the panel's PositionState and only
	update when the panel's updateValues() method is called.
*/
public final class PositionInfoPanel extends JPanel
{
	// settings for this panel and its units:
	private static Unit
		defaultLonFormat	= DefaultUnits.defaultFormat	,
		defaultLatFormat	= DefaultUnits.defaultFormat	,
		defaultMotionFormat	= DefaultUnits.motionFormat	,
		defaultAngleFormat	= DefaultUnits.defaultFormat	;
	
	// which parts of the panel are visible:
	private boolean
		showLongitude		= true						,
		showLatitude		= true						,
		showLongMotion		= true						,
		showLatMotion		= true						,
		showTotMotion		= true						,
		showPosAngle		= true						;
	
	// panel properties:
	private String
		longitudeKey		= "?Longitude"				,
		latitudeKey			= "?Latitude"				,
		longMotionKey		= "?LongMotion"				,
		latMotionKey		= "?LatMotion"				,
		totMotionKey		= "?TotMotion"				,
		posAngleKey			= "?PosAngle"				;
	/**
	 * Instance formats start as the shared static defaults. Reassigning a field changes only this
	 * panel.
	 */
	Unit
		lonFormat			= defaultLonFormat			,
		latFormat			= defaultLatFormat			,
		motionFormat		= defaultMotionFormat		,
		angleFormat			= defaultAngleFormat		;
	/**
	 * Angles (longitude, latitude, position angle) use angleDigits. The three motion values use
	 * motionDigits.
	 */
	int
		angleDigits			= 9							,
		motionDigits		= 6							;
	boolean
		mirrored			= false						;
	
	// labels:
	private JLabel
		lonLabel			= createLabel(longitudeKey)	,
		latLabel			= createLabel(latitudeKey)	,
		longMotionLabel		= createLabel(longMotionKey),
		latMotionLabel		= createLabel(latMotionKey)	,
		totMotionLabel		= createLabel(totMotionKey)	,
		posAngleLabel		= createLabel(posAngleKey)	;
	
	// value labels:
	private JLabel
		lonValue			= new JLabel()				,
		latValue			= new JLabel()				,
		longMotionValue		= new JLabel()				,
		latMotionValue		= new JLabel()				,
		totMotionValue		= new JLabel()				,
		posAngleValue		= new JLabel()				;
	
	// object represented by this panel:
	private BodyView target;
	/**
	 * Read only by updateValues(), so the labels lag the state until that call.
	 */
	PositionState positionState;

////	Constructors		////
	
	public PositionInfoPanel()
	{
		this( new PositionState() );
	}
	
	private PositionInfoPanel( PositionState state )
	{
		positionState	= state;
		
		// Zero rows with two columns lets any number of rows form. Each label and its value fill
		// one row, with a 10 pixel gap between the columns.
		setLayout( new GridLayout( 0, 2, 10, 0 ) );
		// Fills the grid first. setElementName must get a non-null key, since an empty key is
		// tested with length().
		update();
		setElementName( "" );
		updateValues();
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
////	Target				////
	
	// Sets the target whose name appears in the label tooltips.
	public final void setTarget( BodyView target )
	{
		// Bundle texts are reloaded only when the target object changes. The same target with a
		// new body name keeps the old tooltips.
		if( this.target != target )
		{
			this.target = target;
			
			// update controls
			setLabelKey( lonLabel		, longitudeKey	);
			setLabelKey( latLabel		, latitudeKey	);
			setLabelKey( longMotionLabel, longMotionKey	);
			setLabelKey( latMotionLabel	, latMotionKey	);
			setLabelKey( totMotionLabel	, totMotionKey	);
			setLabelKey( posAngleLabel	, posAngleKey	);
		}
	}
	
////	Labels				////
	
	public final void setLongitudeKey( String key )
	{
		longitudeKey = key;
		setLabelKey( lonLabel, key );
	}
	
	public final void setLatitudeKey( String key )
	{
		latitudeKey = key;
		setLabelKey( latLabel, key );
	}
	
	public final void setLongMotionKey( String key )
	{
		longMotionKey = key;
		setLabelKey( longMotionLabel, key );
	}
	
	public final void setLatMotionKey( String key )
	{
		latMotionKey = key;
		setLabelKey( latMotionLabel, key );
	}
	
	// Sets the element whose bundled name titles the panel border
	// and whose description becomes the tooltip.
	// An empty key leaves the border without a title.
	public final void setElementName( String key )
	{
		// put in empty content
		if( key.length() == 0 )
		{
			// Returns before touching the tooltip, so a tooltip from an earlier element name
			// stays.
			setBorder	( AppUtils.createTitledPaddedBorder( "", 5 ) );
			return;
		}
		
		// put in bundled content
		setBorder	( AppUtils.createTitledPaddedBorder(			// description and title border
				AppUtils.getBundleText( "Resources/Bundles/Element/Element", key + "+Name", new Object[0] ), 5 ) );
		setToolTipText( AppUtils.getBundleText( "Resources/Bundles/Element/Element", key + "+Description", new Object[0] ) );
	}
	
////	Value				////
	
	// Updates the values of the panel from its position state.
	public final void updateValues()
	{
		// When mirrored, longitude becomes 2π minus itself, e.g. 1.0 gives about 5.283, and the
		// longitudinal motion changes sign. NaN values pass through unchanged and show as a dash.
		double
			longitude = positionState.longitude			,
			latitude = positionState.latitude				,
			longMotion = positionState.longitudeMotion		,
			latMotion = positionState.latitudeMotion		,
			totMotion = positionState.totalMotion			,
			posAngle = positionState.positionAngle			;
		
		// mirror horizontally:
		if( mirrored )
		{
			// position mirror on Y axis
			longitude = 6.283185307179586 - longitude;
			// reverse longitudinal motion
			longMotion = -longMotion;
		}
		
		// place values in labels
		setValueLabel( lonValue			, longitude	, lonFormat		, angleDigits	);
		setValueLabel( latValue			, latitude	, latFormat		, angleDigits	);
		setValueLabel( longMotionValue	, longMotion, motionFormat	, motionDigits	);
		setValueLabel( latMotionValue	, latMotion	, motionFormat	, motionDigits	);
		setValueLabel( totMotionValue	, totMotion	, motionFormat	, motionDigits	);
		setValueLabel( posAngleValue	, posAngle	, angleFormat	, angleDigits	);
	}
	
	// Computes the values of the target as seen from the location at the time, then shows them.
	// Without a target, or with a null location, every value shows as a dash.
	public final void updateValues( Location location, double time )
	{
		if( target == null )
			positionState.reset();
		else
			positionState.computeFromBody( target, location, time );
		updateValues();
	}
	
////	Private				////
	
	private void update()
	{
		// Clears first so repeated calls don't duplicate components. Label before value in each
		// pair puts labels in the left column.
		removeAll();
		
		// add label-value pairs in requested order
		if( showLongitude	)
		{
			add( lonLabel );
			add( lonValue );
		}
		if( showLatitude	)
		{
			add( latLabel );
			add( latValue );
		}
		if( showLongMotion	)
		{
			add( longMotionLabel );
			add( longMotionValue );
		}
		if( showLatMotion	)
		{
			add( latMotionLabel );
			add( latMotionValue );
		}
		if( showTotMotion	)
		{
			add( totMotionLabel );
			add( totMotionValue );
		}
		if( showPosAngle	)
		{
			add( posAngleLabel );
			add( posAngleValue );
		}
	}
	
	// Creates a label initialized with the key.
	private JLabel createLabel( String key )
	{
		// Called from the field initializers, so each key field must be declared above the label
		// fields. target is still null then, so tooltips get "?".
		JLabel l = new JLabel();
		setLabelKey( l, key );
		return l;
	}
	
	// Sets the key of a label to a resource bundle entry.
	private void setLabelKey( JLabel l, String key )
	{
		// A null key blanks both the text and the tooltip instead of building a bundle key.
		if( key == null )
		{
			l.setText( "" );
			l.setToolTipText( "" );
			return;
		}
		l.setText		( AppUtils.getBundleText( "Resources/Bundles/Element/Element", key + "+20", new Object[0] ) );
		// The tooltip text receives the target body's name as its only argument, or "?" without a
		// target.
		l.setToolTipText( AppUtils.getBundleText( "Resources/Bundles/Element/Element", key + "+50", new Object[]{ target==null?"?":target.body.getName() } ) );
	}
	
	// Updates a value label to show a new value.
	private static void setValueLabel( JLabel l, double v, Unit format, int digits )
	{
		// show undefined values as a dash
		if( Double.isNaN( v ) )
		{
			// NaN shows as a dash in both the text and the tooltip.
			l.setText		( "-" );
			l.setToolTipText( "-" );
		}
		else
		{
			String
				d1;
			// format value
			if( format instanceof AngleFormat )
			{
				// An AngleFormat gets its short unit only with zero decimals. Other formats
				// always append the full unit.
				d1 = format.format( v, digits );
				if( ((AngleFormat)format).precision == 0 )
				{
					// add undecorated units
					d1 += " " + format.getSymbol();
				}
			}
			else	d1 = format.format( v, digits ) + " " + format.getSymbol();
			// update representation label
			l.setText( d1 );
			// update description label
			l.setToolTipText( AppUtils.formatValue( v, format ) );
		}
	}
}

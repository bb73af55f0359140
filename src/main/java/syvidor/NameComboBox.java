package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/*
	Class NameComboBox presents a component similar in appearance to a JComboBox
	which contains the names of all entries in the body list, sorted
	alphabetically.
*/
public final class NameComboBox extends JComponent implements Accessible
{
	// contents of this name box:
	private JComboBox comboBox;
	
////	Constructors		////
	
	public NameComboBox()
	{
		this( "" );
	}
	
	public NameComboBox( String initial )
	{
		comboBox = new JComboBox();
		
		// collect body names
		String[] names = new String[ConstellationCatalog.instance.size()];
		for( int i=0; i<names.length; ++i )
		{
			// Names are captured once; later changes to the body list don't show in the box.
			names[i] = ConstellationCatalog.instance.get( i ).name;
		}
		
		// sort by natural order
		Arrays.sort( names );
		
		// apply sorted entries to combo box
		for( int i=0; i<names.length; ++i )
		{
			comboBox.addItem( names[i] );
		}
		
		// A name not in the list leaves the first name selected, which happens for the default "".
		comboBox.setSelectedItem( initial );
		comboBox.setMaximumRowCount( 20 );
		
		setLayout( new BorderLayout() );
		add( comboBox, BorderLayout.CENTER );
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final String toString()
	{
		return getClass().getName();
	}
	
////	Events				////
	
	public final void addFocusListener( FocusListener fl )
	{
		// Focus listeners go to the inner combo box, which is what takes focus.
		comboBox.addFocusListener( fl );
	}
	
	public final void removeFocusListener( FocusListener fl )
	{
		comboBox.removeFocusListener( fl );
	}
	
////	Accessibility		////
	
	public final AccessibleContext getAccessibleContext()
	{
		return comboBox.getAccessibleContext();
	}
	
////	Elements			////
	
	public final void updateUI()
	{
		// Forwards look-and-feel changes to the inner combo box.
		comboBox.updateUI();
	}
	
	public final String getUIClassID()
	{
		return comboBox.getUIClassID();
	}
	
	public final boolean isEnabled()
	{
		return comboBox.isEnabled();
	}
	
	public final void setEnabled( boolean state )
	{
		comboBox.setEnabled( state );
	}
	
////	Query				////
	
	// Gets the name of the object in the name box.
	public final String getSelectedName()
	{
		final Object entry;
		// No selection, e.g. an empty body list, gives "".
		if( (entry = comboBox.getSelectedItem()) == null ) return "";
		return entry.toString();
	}
	
	// Looks up the body list entry with the selected name.
	// Shows a warning and returns null when no entry matches.
	public final Constellation getSelectedEntry()
	{
		final ConstellationCatalog bl = ConstellationCatalog.instance;
		final String name = getSelectedName();
		int index;
		// Searches from the end, so with duplicate names the last match wins.
		for( index = bl.size(); --index >= 0; )
			if( bl.get( index ).name.equals( name ) ) break;
		final Constellation body;
		// index is -1 when nothing matched.
		if( (body = index >= 0 ? bl.get( index ) : null) == null )
		{
			AppUtils.showWarningDialog( "?SearchErrorCA4", this, getSelectedName() );
			return null;
		}
		return body;
	}
}

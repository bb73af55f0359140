/*
 * Opens a fixed Google+ page through AppUtils.openUrl. A malformed URL or an IOException is
 * swallowed by the empty catch blocks, so a failure shows no message at all.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenGooglePlus extends MenuAction
{
	// constructors
	
	public OpenGooglePlus()
	{
		super();
	}
	
	// methods
	
	@SuppressWarnings("empty-statement")
	@Override	
	public final void perform( final AppFrame frame )
	{
		try
		{
			 AppUtils.openUrl( 
			 new URL( "https://plus.google.com/+ExamplePage" ) );					
		}
		catch ( final MalformedURLException exception )
		{;}
		catch ( final IOException  exception )
		{;}
	}
}

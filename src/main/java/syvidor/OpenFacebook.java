/*
 * Opens a fixed Facebook page through AppUtils.openUrl. A malformed URL or an IOException is
 * swallowed by the empty catch blocks, so a failure shows no message.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenFacebook extends MenuAction
{
	// constructors
	
	public OpenFacebook()
	{
		super();
	}
	
	// methods
	
	@SuppressWarnings("empty-statement")
	@Override	
	public final void perform(final AppFrame frame)
	{
		try
		{
			 AppUtils.openUrl( 
			 new URL( "http://www.facebook.com/examplepage" ) );					
		}
		catch ( MalformedURLException exception )
		{;}
		catch ( IOException exception )
		{;}
	}
}

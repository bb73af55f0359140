/*
 * Opens the fixed purchase page URL through AppUtils.openUrl. A malformed URL or an IOException is
 * swallowed by the empty catch blocks, so a failure shows no message at all.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenPurchasePage extends MenuAction
{
	// constructors
	
	public OpenPurchasePage()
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
			AppUtils.openUrl( new URL( "http://www.orbitsim.example/purchase.html" ) );					
		}
		catch ( final MalformedURLException exception )
		{;}
		catch ( final IOException exception )
		{;}
	}
}

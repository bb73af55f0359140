/*
 * Opens a new email to the support address with a fixed subject and an empty body. If that throws
 * IOException, the exception is printed to standard error and the EmailError warning is shown.
 */
package syvidor;

import java.io.IOException;

public class EmailSupport extends MenuAction
{
	// constructors
	
	public EmailSupport()
	{
		super();
	}
	
	// methods
	
	@Override	
	public final void perform( final AppFrame frame )
	{
		try
		{
			AppUtils.sendEmail( "support@orbitsim.example", 
				"SyviDor Support", "" );
		}
		catch ( final IOException  exception )
		{
			System.err.println( exception );
			AppUtils.showWarningDialog( "EmailError", null );
		}
	}
}

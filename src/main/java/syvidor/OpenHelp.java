/*
 * Shows the main help document, named by its relative path, through AppUtils.showHelpDocument.
 */
package syvidor;

public class OpenHelp extends MenuAction
{
	// constructors
	public OpenHelp()
	{
		super();
	}
	
	// methods
	
	@Override	
	public final void perform( final AppFrame frame)
	{
		AppUtils.showHelpDocument( "SyviDor-Help.html" );
	}
}

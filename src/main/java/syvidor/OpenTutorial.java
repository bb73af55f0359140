/*
 * Shows the tutorial page, named by its relative path, through AppUtils.showHelpDocument.
 */
package syvidor;

public class OpenTutorial extends MenuAction
{
	// constructors
	
	public OpenTutorial()
	{
		super();
	}
	
	// methods
	
	@Override	
	public final void perform( final AppFrame frame)
	{
		AppUtils.showHelpDocument( "SyviDor-Help/Tutorial.html" );
	}
}

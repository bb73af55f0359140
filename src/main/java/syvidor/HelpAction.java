package syvidor;

import java.io.IOException;
import java.net.URL;

/**
* Launches the platform's web browser to display the help system.
*/
public class HelpAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		URL url = SyviDorUtils.getHelpUrl();
		if ( url != null) {
			try {
				SyviDorUtils.openInBrowser( url);
			} catch ( IOException e) {
				System.err.println( e);
				SyviDorUtils.showError( "DocumentationError", null);
			}
		}
	}
}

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
		URL url = AppUtils.getHelpUrl();
		if ( url != null) {
			try {
				AppUtils.openUrl( url);
			} catch ( IOException e) {
				System.err.println( e);
				AppUtils.showErrorDialog( "DocumentationError", null);
			}
		}
	}
}

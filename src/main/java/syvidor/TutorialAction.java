/*
 * Opens the tutorial page, whose address is derived from the help address.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
* Launches the platform's web browser to display the tutorial.
*/
public class TutorialAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		URL url = AppUtils.getHelpUrl();
		if ( url != null) {
			try {
				String string = url.toExternalForm();
				// The last five characters of the help address are cut and the tutorial path is
				// appended, e.g. a help address ending in Guide.html becomes one ending in
				// Guide/Tutorial.html.
				url = new URL( string.substring( 0, string.length() - 5) + "/Tutorial.html");
				AppUtils.openUrl( url);
			} catch ( MalformedURLException e) {
				// A malformed result is only logged, with no dialog.
				System.err.println( e);
			} catch ( IOException e) {
				System.err.println( e);
				AppUtils.showErrorDialog( "DocumentationError", null);
			}
		}
	}
}

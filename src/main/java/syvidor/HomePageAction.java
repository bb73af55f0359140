/*
 * Opens the product home page in the platform browser.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
* Visits the SyviDor website with the platform's web browser.
*/
public class HomePageAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		try {
			// A malformed address is caught without any message.
			AppUtils.openUrl( new URL( "http://www.stellar-sim.example"));
		} catch ( MalformedURLException e) {
		} catch ( IOException e) {
			// A browser launch failure is shown in an error dialog that carries the exception
			// text.
			JOptionPane.showMessageDialog( null, "Could not open the web browser: " + e.getMessage(), "SyviDor", JOptionPane.ERROR_MESSAGE);
		}		
	}
}

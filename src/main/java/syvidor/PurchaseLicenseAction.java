package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
* Visits the SyviDor purchase license page with the platform's web browser.
*/
public class PurchaseLicenseAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		try {
			AppUtils.openUrl( new URL( "http://www.stellar-sim.example/purchase.html"));
		} catch(MalformedURLException e) {
		} catch ( IOException e) {
		}	
	}
}

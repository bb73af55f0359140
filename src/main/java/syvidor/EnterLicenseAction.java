/*
 * Shows a license entry panel prefilled from the license manager and, if confirmed, passes the
 * entered values on for validation.
 */
package syvidor;

/**
* Displays the Enter License dialog.
*/
public class EnterLicenseAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		RegistrationPanel license;
		(license = new RegistrationPanel( 20)).setName(LicenseManager.instance.getUserName());
		license.setEmail( LicenseManager.instance.getEmail());
		license.setLicense( LicenseManager.instance.getLicenseKey());
		String title = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Help+EnterLicense+Text", new Object[0]);
		OptionDialog dialog = new OptionDialog( null, AppUtils.stripExtension( title), license, true);
		dialog.setVisible( true);
		if (dialog.isConfirmed())
		{
			String userName = license.getUserName();
			String email = license.getEmail();
			String license2 = license.getLicense();
			// If all three fields are empty, validation is skipped; a single non-empty field is
			// enough to run it.
			if (userName.length() > 0 || email.length() > 0 || license2.length() > 0)
				new LicenseValidator().validate(userName, email, license2);
		}
	}
}

/*
 * Runs the license entry dialog in a loop. Each pass builds a fresh entry panel prefilled from
 * LicenseManager and shows a modal OptionDialog. The entered name, email and key are then matched
 * with LicenseManager.matchLicense and checked against the edition already held. A refused entry
 * lets the user try again, up to three refusals in all, and cancelling ends the loop at once.
 */
package syvidor;

public class EnterLicense extends MenuAction
{
	// constructors
	
	public EnterLicense()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		// attempt counts only refused entries; it is raised at the bottom of the loop, never in
		// the loop header.
		for ( int attempt = 0; ; )
		{
			LicenseEntryPanel panel = new LicenseEntryPanel();
			
			// Name and email are read from LicenseManager on every pass, not carried over from the
			// previous entry.
			String value = LicenseManager.instance.getName3();
			panel.nameField.setText( value );
			
			value = LicenseManager.instance.getEmail();	
			panel.emailField.setText( value );
			
			// The key field is cleared on every pass, so a retry always starts with an empty key.
			panel.licenseField.setText( "" );

			String title = AppUtils.getBundleText( "Resources/Bundles/Control/Control", 
				"Help+EnterLicense+Text", new Object[ 0 ] );
			
			// The menu text goes through AppUtils.trimTrailing with '.' before it becomes the
			// dialog title.
			title = AppUtils.trimTrailing( title, '.' );
			
			final OptionDialog dialog = new OptionDialog( null,
				title, panel, "SyviDor-Help/Menus/Help/EnterLicense.html" );
			
			// Focus goes to the first empty field, in the order name, email, key; because the key
			// was just cleared, the last branch is taken whenever name and email are both filled.
			if ( panel.nameField.getText().length() == 0 )
			{
				panel.nameField.requestFocusInWindow();
			}
			else if ( panel.emailField.getText().length() == 0 )
			{
				panel.emailField.requestFocusInWindow();
			}
			else if ( panel.licenseField.getPassword().length == 0 )
			{
				panel.licenseField.requestFocusInWindow();
			}
			
			dialog.setVisible( true );
			
			// Cancelling leaves at once, with nothing matched and no attempt counted.
			if ( !dialog.accepted )
				break;

			final String 
				name = panel.nameField.getText(),
				email = panel.emailField.getText(),
				key = new String( panel.licenseField.getPassword() );
			
			final LicenseRegistration 
				registration = new LicenseRegistration();
			
			registration.licenseName = name;
			registration.licenseEmail = email;
			registration.licenseKey = key;
			
			AppUtils.pause();
			
			// productEdition is the edition held before this entry, or null when there is none.
			final ProductEdition productEdition 
				= LicenseManager.instance.getLicenseType();
			
			// licenseType is the edition the new entry matches, or null when it matches nothing.
			final ProductEdition licenseType 
				= LicenseManager.matchLicense( name, email, key );

			boolean accepted = true;
			
			if ( licenseType == null )
			{	
				LicenseRegistration.showInvalidLicense();
				accepted = false;
			}
			else
			{
				switch ( licenseType )
				{
					// A SyviDor 1 license is accepted when no edition is held or a SyviDor 1
					// edition is held; when a SyviDor 3 edition is held it is refused without a
					// message here.
					case SYVIDOR_1_SINGLE_USER:
						if ( productEdition != null )
						{
							if ( !productEdition.isSyviDor1() )
							{
								assert productEdition.isSyviDor3();
								accepted = false;
							}
						}
						
						if ( accepted )
							registration.showValidLicenseA( licenseType );
						break;
						
					case SYVIDOR_1_MULTI_USER:
						if ( productEdition != null )
						{
							if ( !productEdition.isSyviDor1() )
							{
								assert productEdition.isSyviDor3();
								accepted = false;
							}
						}
	
						if ( accepted )
							registration.showValidLicenseA( licenseType );
						break;
						
					// Full SyviDor 3 licenses, single or multi user, are accepted whatever edition
					// is held.
					case SYVIDOR_3_SINGLE_USER:
						registration.showValidLicenseB( licenseType );
						break;
						
					case SYVIDOR_3_MULTI_USER:
						registration.showValidLicenseB( licenseType );
						break;
						
					// An upgrade needs a held edition with the same user count. With none held,
					// showUpgradeLicense is shown and the entry refused; a held multi-user edition
					// refuses this single-user upgrade without a message.
					case SYVIDOR_3_SINGLE_USER_UPGRADE:
						if ( productEdition == null ) 
						{
							LicenseRegistration.showUpgradeLicense( licenseType );
							accepted = false;
						}								
						else if ( productEdition.isSingleUser() )
						{
							registration.showValidLicenseB( licenseType );
						}
						else
						{
							assert productEdition.isMultiUser();
							accepted = false;
						}	
						break;
						
					// Mirror of the single-user upgrade: a held single-user edition refuses a
					// multi-user upgrade.
					case SYVIDOR_3_MULTI_USER_UPGRADE:
						if ( productEdition == null ) 
						{
							LicenseRegistration.showUpgradeLicense( licenseType );
							accepted = false;
						}								
						else if ( productEdition.isMultiUser() )
						{
							registration.showValidLicenseB( licenseType );
						}
						else
						{
							assert productEdition.isSingleUser();
							accepted = false;
						}	
						break;
						
					// Any edition value not listed above fails with an AssertionError carrying
					// that value.
					default:
						throw new AssertionError( licenseType );
				}
			}				

			// ++attempt runs only for a refused entry, so three refusals raise attempt to 1, 2,
			// then 3 and end the loop; the dialog therefore shows at most three times.
			if ( accepted || ++attempt >= 3 )
				break;
			
			AppUtils.pause();
		}
	}
}

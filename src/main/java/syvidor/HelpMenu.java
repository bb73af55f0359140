/*
 * Builds the Help menu from eleven item fields, each an ActionItem that ties a bundle key to the
 * MenuAction class it runs. The About item is made only when the screen menu bar is not enabled.
 * The help item gets a keyboard accelerator chosen by the look and feel. All items are then added
 * to the inherited items list in display order.
 */
package syvidor;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public final class HelpMenu extends MenuGroup
{
	// fields
	ActionItem
		helpItem, tutorialItem, facebookItem, googlePlusItem,
		
		navigationGuideItem, 
		
		homePageItem, purchaseLicenseItem, enterLicenseItem,
		emailSupportItem, reportFaultItem, aboutItem;
		
	// constructors

	public HelpMenu()
	{
		// The null frame is passed on to MenuGroup and to every ActionItem.
		this( null );
	}
	
	public HelpMenu( final AppFrame frame )
	{
		super( "Help",  frame );
		
		this.helpItem = 
			new ActionItem( "Help+Help", frame, OpenHelp.class );
			
		this.tutorialItem = 
			new ActionItem( "Help+Tutorial", frame, OpenTutorial.class );
			
		this.facebookItem = 
			new ActionItem( "Help+Facebook", frame, OpenFacebook.class );
			
		this.googlePlusItem = 
			new ActionItem( "Help+GooglePlus", frame, OpenGooglePlus.class );
			
		this.navigationGuideItem = 
			new ActionItem( "Help+NavigationGuide", frame, ShowNavigationGuide.class );

		this.homePageItem = 
			new ActionItem( "Help+HomePage", frame, OpenHomePage.class );
			
		this.purchaseLicenseItem = 
			new ActionItem( "Help+PurchaseLicense", frame, OpenPurchasePage.class );
			
		this.enterLicenseItem = 
			new ActionItem( "Help+EnterLicense", frame, EnterLicense.class );
			
		this.emailSupportItem = 
			new ActionItem( "Help+EmailSupport", frame, EmailSupport.class );
			
		this.reportFaultItem = 
			new ActionItem( "Help+ReportFault", frame, ReportFault.class );

		// When the screen menu bar is enabled, aboutItem stays null, and the check at the end then
		// leaves out both it and the null entry before it.
		if ( !AppUtils.isScreenMenuBarEnabled() )
		{
			this.aboutItem = new ActionItem( "Help+About", 
				frame, ShowAboutWindow.class );
		}
		
		// Under the system look and feel the accelerator is slash with Shift, made by
		// AppUtils.createMenuKeyStroke; otherwise it is plain F1 with no modifier.
		if ( AppUtils.isSystemLookAndFeel() )
		{
			this.helpItem.setAccelerator( 
				AppUtils.createMenuKeyStroke( KeyEvent.VK_SLASH, KeyEvent.SHIFT_MASK ) );
		}
		else
		{
			this.helpItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ) );
		}

		// null entries sit between the groups: help and social pages, navigation guide, web and
		// license, and support.
		this.items.add( helpItem );
		this.items.add( tutorialItem );
		this.items.add( facebookItem );
		this.items.add( googlePlusItem );
		this.items.add( null );
		this.items.add( navigationGuideItem );
		this.items.add( null );
		this.items.add( homePageItem );
		this.items.add( purchaseLicenseItem );
		this.items.add( enterLicenseItem );
		this.items.add( null );
		this.items.add( emailSupportItem );
		this.items.add( reportFaultItem );
		
		if ( this.aboutItem != null )
		{
			this.items.add( null );
			this.items.add( aboutItem );
		}
	}
}

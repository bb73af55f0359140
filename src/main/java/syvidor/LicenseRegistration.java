package syvidor;

/**
 * <code>LicenseRegistration</code> is a utility class which supports
 * registering a license for a product edition.
 * It stores the <code>licenseName</code>, <code>licenseEmail</code>, and <code>licenseKey</code>
 * strings that comprise a registered license.
 */
public class LicenseRegistration {

/** Finalizes this <code>LicenseRegistration</code> instance. */

    protected void finalize() throws Throwable {
        super.finalize ();
    }

/** Returns a string of characters that identify this <code>LicenseRegistration</code> instance
 * for use during Java debugging.
*/

    public String toString () {
        return (this.getClass().getName());
    }
    
/** Registers the license and reports that a valid registration has been entered. */

    final void showValidLicenseA (ProductEdition pe) {
        AppContext.instance.register (licenseName, licenseEmail, licenseKey);
        AppUtils.showErrorMessage ("?ValidLicenseA", AppUtils.getBundleText ("Resources/Bundles/Label/Label", pe.nameKey, new Object [0]));
    }

/** Registers the license and reports that a valid registration has been entered. */

    final void showValidLicenseB (ProductEdition pe) {
        AppContext.instance.register (licenseName, licenseEmail, licenseKey);
        AppUtils.showErrorMessage ("?ValidLicenseB", AppUtils.getBundleText ("Resources/Bundles/Label/Label", pe.nameKey, new Object [0]));
    }
    
/** Shows the dialog to report that the registration entered is erroneous. */

    static void showInvalidLicense () {
        AppUtils.showWarningDialog ("InvalidLicense", null);
    }
    
/** Shows the dialog asking to upgrade the license for a particular <strong>ProductEdition</strong>. */

    static void showUpgradeLicense (ProductEdition pe) {
        AppUtils.showWarningDialog ("?UpgradeLicense", null,
                AppUtils.getBundleText ("Resources/Bundles/Label/Label", pe.nameKey, new Object [0]));
    }
    
/** The name on the license. */

    String licenseName;

/** The email address for '[name]' on the license. */

    String licenseEmail;

/** The <code>licenseKey</code> is the license key. */

    String licenseKey;

}

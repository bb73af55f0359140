/*
 * Decides whether a name, email and license key may be installed, given the edition already
 * licensed. validate first saves the three strings in fields, asks LicenseManager which
 * ProductEdition the key matches, and compares that with the current edition. Accepted keys go
 * through activateV1 or activateV2, which store the saved fields through LicenseManager and report
 * the edition's label. Rejected keys either show a dialog or return false without one. The fields
 * must be set before either activate method runs, because those methods read the fields rather
 * than their parameter.
 */
package syvidor;

//---------------------------------------------------------------------------
// A LicenseValidator checks the name, email and license entered by the user
// and stores the license if it is accepted.

public class LicenseValidator
{
    /**
     * Saved by validate for the activate methods; they keep the last input even when it is
     * rejected.
     */
    private String name;
    private String email;
    private String license;

    //----------------------------------------------------------------------
    // Free resources used by this LicenseValidator.

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    //----------------------------------------------------------------------
    // Return the runtime class name of this LicenseValidator.

    public String toString()
    {
        return this.getClass().getName();
    }

    //----------------------------------------------------------------------
    // Check the license for the given name and email against the current
    // license, store it if it is accepted, and return whether it was
    // accepted.

    public final boolean validate(String name, String email, String license)
    {
        this.name = name;
        this.email = email;
        this.license = license;

        AppUtils.pause();

        ProductEdition currentLicense = LicenseManager.instance.getLicenseType();

        // A null result means the key matches no edition for this name and email.
        ProductEdition newLicense = LicenseManager.matchLicense(name, email, license);

        if (newLicense == null)
        {
            // The dialog gets the modifier-key word for the active look and feel: "Command" when
            // the system look and feel is in use, else "Control".
            String command = AppUtils.isSystemLookAndFeel() ? "Command" : "Control";
            AppUtils.showErrorDialog("?InvalidLicense", null, command);

            return false;
        }

        // Full V3 editions are always accepted; V1 editions only when nothing or a V1 edition is
        // installed; upgrades only over an installed edition with the same user count.
        switch (newLicense)
        {
            case SYVIDOR_1_SINGLE_USER:
                if (currentLicense == null || currentLicense.isSyviDor1())
                {
                    this.activateV1(newLicense);

                    return true;
                }
                else
                {
                    // With assertions off, any non-V1 current edition just returns false, with no
                    // message.
                    assert currentLicense.isSyviDor3();

                    return false;
                }

            case SYVIDOR_1_MULTI_USER:
                if (currentLicense == null || currentLicense.isSyviDor1())
                {
                    this.activateV1(newLicense);

                    return true;
                }
                else
                {
                    assert currentLicense.isSyviDor3();

                    return false;
                }

            case SYVIDOR_3_SINGLE_USER:
                activateV2(newLicense);

                return true;

            case SYVIDOR_3_MULTI_USER:
                activateV2(newLicense);

                return true;

            // For example, an installed single-user edition accepts this upgrade and returns true,
            // while an installed multi-user edition returns false without a message.
            case SYVIDOR_3_SINGLE_USER_UPGRADE:
                if (currentLicense == null)
                {
                    showUpgradeMessage(newLicense);

                    return false;
                }
                else if (currentLicense.isSingleUser())
                {
                    activateV2(newLicense);

                    return true;
                }
                else
                {
                    assert currentLicense.isMultiUser();

                    return false;
                }

            case SYVIDOR_3_MULTI_USER_UPGRADE:
                if (currentLicense == null)
                {
                    showUpgradeMessage(newLicense);

                    return false;
                }
                else if (currentLicense.isMultiUser())
                {
                    activateV2(newLicense);

                    return true;
                }
                else
                {
                    assert currentLicense.isSingleUser();

                    return false;
                }

            default:
                // A ProductEdition constant with no case here throws, so each new edition needs a
                // case.
                throw new AssertionError(newLicense);
        }
    }

    //----------------------------------------------------------------------
    // Activate the license for SyviDor V1.

    private void activateV1(ProductEdition license)
    {
        // Stores the strings saved by validate; the parameter only picks the label shown.
        LicenseManager.instance.storeLicense(this.name, this.email, this.license);

        AppUtils.showErrorMessage("?ValidLicense", new Object[]
                                   {
                                       AppUtils.getBundleText("Resources/Bundles/Label/Label", license.nameKey, new Object[0])
                                   });
    }

    //----------------------------------------------------------------------
    // Activate the license for SyviDor V2.

    private void activateV2(ProductEdition license)
    {
        LicenseManager.instance.storeLicense(this.name, this.email, this.license);

        // Same as activateV1 except for the message key.
        AppUtils.showErrorMessage("?ValidLicense2", new Object[]
                                   {
                                       AppUtils.getBundleText("Resources/Bundles/Label/Label", license.nameKey, new Object[0])
                                   });
    }

    //----------------------------------------------------------------------
    // Tell the user that the upgrade is not valid unless a current
    // license is installed.

    private static void showUpgradeMessage(ProductEdition newLicense)
    {
        // Stores nothing; the edition's label fills the message.
        AppUtils.showErrorDialog("?UpgradeLicense", null, AppUtils.getBundleText("Resources/Bundles/Label/Label", newLicense.nameKey, new Object[0]));
    }
}

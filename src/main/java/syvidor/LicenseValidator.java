package syvidor;

//---------------------------------------------------------------------------
// A LicenseValidator checks the name, email and license entered by the user
// and stores the license if it is accepted.

public class LicenseValidator
{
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

        SyviDorUtils.pause();

        Edition currentLicense = LicenseManager.instance.getLicenseType();

        Edition newLicense = LicenseManager.matchLicense(name, email, license);

        if (newLicense == null)
        {
            String command = SyviDorUtils.isSystemLookAndFeel() ? "Command" : "Control";
            SyviDorUtils.showError("?InvalidLicense", null, command);

            return false;
        }

        switch (newLicense)
        {
            case SYVIDOR_1_SINGLE_USER:
                if (currentLicense == null || currentLicense.isVersion1())
                {
                    this.activateV1(newLicense);

                    return true;
                }
                else
                {
                    assert currentLicense.isVersion2();

                    return false;
                }

            case SYVIDOR_1_MULTI_USER:
                if (currentLicense == null || currentLicense.isVersion1())
                {
                    this.activateV1(newLicense);

                    return true;
                }
                else
                {
                    assert currentLicense.isVersion2();

                    return false;
                }

            case SYVIDOR_2_SINGLE_USER:
                activateV2(newLicense);

                return true;

            case SYVIDOR_2_MULTI_USER:
                activateV2(newLicense);

                return true;

            case SYVIDOR_2_SINGLE_USER_UPGRADE:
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

            case SYVIDOR_2_MULTI_USER_UPGRADE:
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
                throw new AssertionError(newLicense);
        }
    }

    //----------------------------------------------------------------------
    // Activate the license for SyviDor V1.

    private void activateV1(Edition license)
    {
        LicenseManager.instance.storeLicense(this.name, this.email, this.license);

        SyviDorUtils.showMessage("?ValidLicense", new Object[]
                                   {
                                       SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", license.getLabel(), new Object[0])
                                   });
    }

    //----------------------------------------------------------------------
    // Activate the license for SyviDor V2.

    private void activateV2(Edition license)
    {
        LicenseManager.instance.storeLicense(this.name, this.email, this.license);

        SyviDorUtils.showMessage("?ValidLicense2", new Object[]
                                   {
                                       SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", license.getLabel(), new Object[0])
                                   });
    }

    //----------------------------------------------------------------------
    // Tell the user that the upgrade is not valid unless a current
    // license is installed.

    private static void showUpgradeMessage(Edition newLicense)
    {
        SyviDorUtils.showError("?UpgradeLicense", null, SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", newLicense.getLabel(), new Object[0]));
    }
}

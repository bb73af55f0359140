package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * <code>LicenseEntryPanel</code> features three text fields for a user to enter three
 * license fields, Name, Email, and Key.
 */
public final class LicenseEntryPanel extends JPanel {

/** Constructs a user interface for license entry. */

    public LicenseEntryPanel () {
        String modifierKey;

        if (AppUtils.isSystemLookAndFeel()) {
            modifierKey = AppUtils.getBundleText ("Resources/Bundles/Navigation/Navigation", "Command", new Object [0]);
        } else {
            modifierKey = AppUtils.getBundleText ("Resources/Bundles/Navigation/Navigation", "Control", new Object [0]);
        }
        JLabel help = new JLabel (AppUtils.getBundleText ("Resources/Bundles/Message/Message", "?EnterLicense", new Object [] {modifierKey}));
        nameField = new JTextField ();
        emailField = new JTextField ();
        licenseField = new JPasswordField ();

        nameField.addMouseListener (new TextEditPopup(nameField));
        emailField.addMouseListener (new TextEditPopup(emailField));
        licenseField.addMouseListener (new TextEditPopup(licenseField));

        JPanel p1, p2;
        (p1 = new JPanel (new GridLayout (0,1))).add (new JLabel (AppUtils.getBundleText ("Resources/Bundles/Label/Label", "Name", new Object [0])));
        p1.add (new JLabel (AppUtils.getBundleText ("Resources/Bundles/Label/Label", "Email", new Object [0])));
        p1.add (new JLabel (AppUtils.getBundleText ("Resources/Bundles/Label/Label", "License", new Object [0])));
        (p2 = new JPanel (new GridLayout (0,1))).add (nameField);
        p2.add (emailField);
        p2.add (licenseField);

        setLayout (new BorderLayout (5, 15));
        add (help, BorderLayout.NORTH);
        add (p1, BorderLayout.WEST);
        add (p2, BorderLayout.CENTER);
    }

/** Finalizes this <code>LicenseEntryPanel</code>. */

    protected final void finalize() throws Throwable {
        super.finalize ();
    }

/** Returns a string of characters that identify this <code>LicenseEntryPanel</code>
 * for use during Java debugging.
*/

    public final String toString () {
        return (this.getClass().getName());
    }

/** The entry field for the name on the license. */

    JTextField nameField;

/** The email for '[name]' on the license. */

    JTextField emailField;

/** The <code>licenseField</code> is for the license key. */

    JPasswordField licenseField;

}

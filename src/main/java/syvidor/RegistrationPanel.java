package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

//---------------------------------------------------------------------------
// A RegistrationPanel for the user to register the product.

public final class RegistrationPanel extends JPanel
{
    private JTextField nameField;
    private JTextField emailField;
    private JPasswordField licenseField;

    //----------------------------------------------------------------------
    // Construct a default RegistrationPanel.

    public RegistrationPanel()
    {
        this(15);
    }

    //----------------------------------------------------------------------
    // Construct a RegistrationPanel with the specified number of columns.

    public RegistrationPanel(int columns)
    {
        this.nameField = new JTextField(columns);
        this.emailField = new JTextField(columns);
        this.licenseField = new JPasswordField(columns);

        MouseListener popup;

        popup = new TextEditPopup(this.nameField);
        this.nameField.addMouseListener(popup);

        popup = new TextEditPopup(this.emailField);
        this.emailField.addMouseListener(popup);

        popup = new TextEditPopup(this.licenseField);
        this.licenseField.addMouseListener(popup);

        //----------------------------------------------------------------------

        JPanel labelPanel = new JPanel(new GridLayout(0, 1));
        {
            JLabel label;

            label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Name", new Object[0]));
            labelPanel.add(label);

            label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Email", new Object[0]));
            labelPanel.add(label);

            label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "License", new Object[0]));
            labelPanel.add(label);

            // Panel is sized in a BorderLayout.West position.
        }

        JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
        {
            fieldPanel.add(this.nameField);
            fieldPanel.add(this.emailField);
            fieldPanel.add(this.licenseField);

            // Panel is sized in a BorderLayout.Center position.
        }

        this.setLayout(new BorderLayout(5, 5));
        this.add(labelPanel, BorderLayout.WEST);
        this.add(fieldPanel, BorderLayout.CENTER);
    }

    //----------------------------------------------------------------------
    // Free resources used by this RegistrationPanel.

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    //----------------------------------------------------------------------
    // Return the runtime class name of this RegistrationPanel.

    public final String toString()
    {
        return this.getClass().getName();
    }

    //----------------------------------------------------------------------
    // Return the Name shown in this RegistrationPanel.

    public final String getUserName()
    {
        return this.nameField.getText();
    }

    //----------------------------------------------------------------------
    // Return the Email shown in this RegistrationPanel.

    public final String getEmail()
    {
        return this.emailField.getText();
    }

    //----------------------------------------------------------------------
    // Return the License shown in this RegistrationPanel.

    public final String getLicense()
    {
        char[] charArray = this.licenseField.getPassword();

        return new String(charArray);
    }

    //----------------------------------------------------------------------
    // Set the Name in this RegistrationPanel.

    public final void setUserName(String name)
    {
        this.nameField.setText(name);
    }

    //----------------------------------------------------------------------
    // Set the Email in this RegistrationPanel.

    public final void setEmail(String email)
    {
        this.emailField.setText(email);
    }

    //----------------------------------------------------------------------
    // Set the License in this RegistrationPanel.

    public final void setLicense(String license)
    {
        this.licenseField.setText(license);
    }
}

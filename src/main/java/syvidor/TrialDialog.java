/*
 * Builds a modal, non-resizable welcome dialog inside an option pane. The dialog states how many
 * trial days remain or that the trial has expired, and offers a purchase button and a registration
 * details panel. A QuitOptionListener handles the pane's OK and quit choices, either exiting the
 * application or hiding and disposing this dialog. The getters then read the details panel.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** Modal welcome dialog showing the state of the trial period. */
public class TrialDialog extends JDialog {
  private JLabel messageLabel = new JLabel();
  private RegistrationPanel details = new RegistrationPanel();

/** Create trial dialog with no days left. */
  public TrialDialog() {
    // Passes empty name and email, and that constructor in turn passes zero days, so the message
    // reports zero days left rather than expiry.
    this("", "");
  }
/** Create trial progress dialog.
@param trialDaysLeft
  if &lt; 0 then trial has expired */
  public TrialDialog(int trialDaysLeft) {
    this(trialDaysLeft, "", "", "");
  }

  private TrialDialog(String username, String emailUsername) {
    this(0, username, emailUsername, "");
  }
  private TrialDialog(int trialDaysLeft, String username,
  String emailUsername, String productCode) {
    super();
    setTitle(AppUtils.getBundleText(
      "Resources/Bundles/Label/Label", "Welcome"));
    setModal(true);
    setResizable(false);

    String trialMessage;
    // Zero counts as days left; only a negative count shows the expired message.
    if(trialDaysLeft >= 0) {
      trialMessage = AppUtils.getBundleText(
        "Resources/Bundles/Message/Message", "?TrialLeft",
        Integer.toString(trialDaysLeft));
      messageLabel.setText(trialMessage);
    }
    else {
      trialMessage = AppUtils.getBundleText(
        "Resources/Bundles/Message/Message", "TrialExpired");
      messageLabel.setText(trialMessage);
    }

    // setName sets the dialog's component name; the details panel only receives the email and
    // product code.
    setName(username);
    details.setEmail(emailUsername);
    details.setLicense(productCode);

    messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    JButton purchaseButton = new JButton(AppUtils.getBundleText(
      "Resources/Bundles/Control/Control", "Help+PurchaseLicense+Text"));
    purchaseButton.addActionListener(new PurchaseActionListener());
    purchaseButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    details.setAlignmentX(Component.CENTER_ALIGNMENT);
    Box registrationBox = Box.createVerticalBox();
    registrationBox.add(messageLabel);
    registrationBox.add(Box.createVerticalStrut(10));
    registrationBox.add(purchaseButton);
    registrationBox.add(Box.createVerticalStrut(10));
    registrationBox.add(details);
    String quitControl;
    if(AppUtils.isSystemLookAndFeel())
      quitControl = AppUtils.getBundleText(
        "Resources/Bundles/Label/Label", "Quit");
    else
      quitControl = AppUtils.getBundleText(
        "Resources/Bundles/Control/Control", "File+Exit+Text");
    // Order matters: QuitOptionListener treats index 1 as quit, and index 0 is the pane's initial
    // value.
    Object[] options = new Object[] {
      UIManager.getString("OptionPane.okButtonText"), quitControl
    };
    JOptionPane pane = new JOptionPane(registrationBox,
      JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
      AppUtils.loadImageIcon("Application/128x128.gif"),
      options, options[0]);
    pane.addPropertyChangeListener(new QuitOptionListener(
      this, pane, options));
    setContentPane(pane);
    // Packs first so the window has its final size when it is centred.
    pack();
    AppUtils.centerWindow(this);
    AppUtils.setCloseOperation(this, 3);
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }
  /** Returns the class name. */
  public String toString() {
    return getClass().getName();
  }

  /**
   * Rejects false so the dialog can only be modal; the constructor's setModal(true) call passes
   * through this check.
   */
  public void setModal(boolean modalness) {
    if(!modalness) {
      throw new IllegalArgumentException("Must be modal!");
    }
    super.setModal(modalness);
  }

  /* Returns the user name. */
  public final String getOwnerName() {
    // Each getter reads the details panel at call time, so values entered after construction are
    // returned.
    return details.getUserName();
  }
  /* Returns the user license. */
  public final String getLicenseKey() {
    return details.getEmail();
  }
  /* Returns the product code. */
  public final String getProductCode() {
    return details.getLicense();
  }
}

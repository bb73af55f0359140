/*
 * Shows a caller's component in a modal OK/Cancel dialog built on a JOptionPane, optionally
 * wrapped with a help button. The constructor attaches an OptionPaneListener, which hides and
 * disposes the dialog when a button is pressed and sets accepted on OK only if the focused
 * component's InputVerifier lets focus go. The dialog stays modal, so the caller's
 * setVisible(true) returns once the listener hides it, and accepted can then be read. dispose
 * removes the dialog's components, keeping those of the content's class, and then frees the
 * window.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public final class OptionDialog extends JDialog {

  /**
   * Kept only so dispose can name its class; the pane must be non-null, or content.getClass()
   * throws in dispose.
   */
  private JComponent content; // the content component

  /**
   * Stays false on Cancel, on closing the window and on an OK blocked by an input verifier; only
   * the listener's confirm sets it.
   */
  public boolean accepted = false; // whether the dialog was accepted (e.g., not cancelled by the user)

  // ------------------------------------------------------------------------------------------------------------------
  
  public OptionDialog(Frame owner, String title, JComponent contentPane) {
    // Without a help tag there is no help button and the message type stays plain.
    this(owner, title, contentPane, null);
  }

  // ----------------------------------------------------------------------------------------------------------------

  public OptionDialog(Frame owner, String title, JComponent pane, String helpTag) {

    // initialize the dialog
    super(owner, title, true);

    this.content = pane;

    // add the help button if a help tag is given
    JComponent component = pane;
    if (helpTag != null) {
      // Only the wrapped component goes into the option pane; content still refers to the
      // unwrapped pane.
      component = AppUtils.wrapWithHelpButton(component, helpTag, 20);
    }

    int messageType = (JOptionPane.PLAIN_MESSAGE);
    // The question icon needs both the icon setting and a help tag; otherwise the pane has no
    // icon.
    if (AppSettings.getShowDialogIcons() && helpTag != null) {
      messageType = (JOptionPane.QUESTION_MESSAGE);
    }

    JOptionPane optionPane = new JOptionPane(component, messageType, (JOptionPane.OK_CANCEL_OPTION));
    // The listener receives this dialog and pane so it can set accepted, hide and dispose when the
    // pane's value changes.
    optionPane.addPropertyChangeListener(new OptionPaneListener(this, optionPane));
    JButton cancelButton = findCancelButton(optionPane);
    if (cancelButton != null) {
      // With input verification off for Cancel, pressing it is not blocked when the focused field
      // holds input its InputVerifier rejects; OK still checks the verifier in the listener.
      cancelButton.setVerifyInputWhenFocusTarget(false);
    }
    if (AppUtils.jarContains(HelpStrings.helpText))
      setContentPane(optionPane);

    // set the dialog attributes
    pack();
    setResizable(false);
    // Runs after pack so the final size is used when the dialog is centered on the owner.
    setLocationRelativeTo(owner);

    // specify the close operation
    AppUtils.setCloseOperation(this, WindowConstants.DISPOSE_ON_CLOSE);
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public final void setModal(boolean isModal) {
    // The constructor passes true to super, and refusing false keeps setVisible(true) blocking
    // until the listener hides the dialog.
    if (!isModal) throw new IllegalArgumentException("Must be modal!");
    super.setModal(isModal);
  }

  // ------------------------------------------------------------------------------------------------------------

  private JButton findCancelButton(Container container) {
    Component child;
    JButton childButton;

    // Walks the children from last to first, recursing depth-first into nested containers, and
    // returns the first button whose text equals the look-and-feel Cancel text; the result is null
    // if there is none, and the constructor then leaves verification as is.
    for (int i= container.getComponentCount(); --i >= 0; ) {
      if ((child = container.getComponent(i)) instanceof JButton) {
        childButton = (JButton) child;
        if (childButton.getText().equals(UIManager.get("OptionPane.cancelButtonText")))
          return childButton;
      }
      else if (child instanceof Container && ((childButton = findCancelButton((Container) child)) != null)) {
        return childButton;
      }
    }

    return null;
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public final void dispose() {

    // remove all components except what has to be preserved
    AppUtils.removeComponentsExcept(this, new Class[] { content.getClass() });

    // Components are removed before the window is disposed, and freeWindow runs only after
    // super.dispose has finished.
    super.dispose();

    AppUtils.freeWindow(this);
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  protected final void finalize() throws Throwable {
    // Only delegates to the superclass.
    super.finalize();
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public final String toString() {
    return getClass().getName();
  }
}

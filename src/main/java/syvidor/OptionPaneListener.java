package syvidor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Closes its OptionDialog when the pane's value becomes OK, Cancel or Closed. OK closes only once
 * the focus owner's InputVerifier yields.
 */
final class OptionPaneListener implements PropertyChangeListener {

  private OptionDialog dialog; // the dialog to listen for
  private JOptionPane optionPane; // the option pane to listen to

  // ------------------------------------------------------------------------------------------------------------

  OptionPaneListener(OptionDialog owner, JOptionPane optionPane) {
    this.dialog = owner;
    this.optionPane = optionPane;
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public final void propertyChange(PropertyChangeEvent e) {
    String propChange = e.getPropertyName();

    // Ignores events from other sources and events once the dialog is hidden. Also ignores the
    // reset to UNINITIALIZED_VALUE that this listener makes itself.
    if (dialog.isVisible() && e.getSource() == optionPane
        && propChange.equals(JOptionPane.VALUE_PROPERTY)
        && optionPane.getValue() != JOptionPane.UNINITIALIZED_VALUE)
    {
      // The value is unboxed as an Integer; any other value object throws ClassCastException.
      int value = (Integer) optionPane.getValue();

      if (value == JOptionPane.OK_OPTION) {

        // if the option is OK, first determine the Component with the focus in the dialog
        Component focusOwner = dialog.getFocusOwner();
        if (focusOwner == null) {
          // Resetting the value keeps the dialog open and lets a later OK press fire a new change,
          // since an unchanged value raises no event.
          optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        }

        // if the focus owner is a JComponent, now determine if it provides an InputVerifier that
        // determines whether the focus should yield
        else {
          if (focusOwner instanceof JComponent) {
            JComponent jcomp = (JComponent) focusOwner;
            InputVerifier verifier = jcomp.getInputVerifier();
            if (verifier != null) {

              // yes, there is a verifier; now determine if the focus should not yield
              if (!verifier.shouldYieldFocus(jcomp)) {
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                return;
              }

              // the focus should yield, so clean up and close the dialog
              confirm();
            }

            // there's no verifier, so clean up and close the dialog
            else {

              confirm();
            }
          }

          // no verifier is possible, so clean up and close the dialog
          else {
            confirm();
          }
        }
      }

      // cancel or close
      else if (value == JOptionPane.CANCEL_OPTION || value == JOptionPane.CLOSED_OPTION) {

        // clean up and close the dialog
        closeDialog();
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------

  private void closeDialog() {

    // Removed first, so no later value change on this pane reaches the disposed dialog.
    optionPane.removePropertyChangeListener(this);

    // invoke setVisible(), which will cause dialog.setVisible() to return
    dialog.setVisible(false);

    dialog.dispose();
  }

  // ------------------------------------------------------------------------------------------------------------

  private void confirm() {
    // accepted is set before closing, so it is already true when the modal setVisible(true)
    // returns to the caller.
    dialog.accepted = true;
    closeDialog();
  }
}

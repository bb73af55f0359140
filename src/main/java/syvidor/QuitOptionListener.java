/*
 * Handles a choice made in the trial dialog's option pane: the second option exits the
 * application, and any other choice hides and disposes the dialog.
 */
package syvidor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

final class QuitOptionListener implements PropertyChangeListener {
  private JOptionPane pane;
  private Object[] options;
  private TrialDialog dialog;

  QuitOptionListener(TrialDialog dialog,
  JOptionPane pane, Object[] options) {
    super();
    this.dialog = dialog;
    this.pane = pane;
    this.options = options;
  }

  public final void propertyChange(PropertyChangeEvent event) {
    String property = event.getPropertyName();
    // Ignores events from other sources or for other properties, events while the dialog is
    // hidden, and the pane's reset to the uninitialized value.
    if(!dialog.isVisible() ||
    event.getSource() != pane ||
    !property.equals(JOptionPane.VALUE_PROPERTY) ||
    pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
      return;
    }
    // Index 1 holds the quit control.
    if(pane.getValue().equals(options[1])) {
      System.exit(0);
      return;
    }
    dialog.setVisible(false);
    dialog.dispose();
  }
}

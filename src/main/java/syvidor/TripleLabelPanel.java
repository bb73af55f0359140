/*
 * Extends ObjectCountPanel with three labels (name, value, unit) plus struts and spacers, placed
 * between the components the superclass adds and its last one. update fills each label's text and
 * tooltip from the given ViewerPanel and passes the same StringBuilder to all three format calls.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;

public final class TripleLabelPanel extends ObjectCountPanel {

  private JLabel nameLabel;
  private JLabel valueLabel;
  private JLabel unitLabel;
  private StringBuilder textBuffer2;

  public TripleLabelPanel(Simulation workspace, UnitSystem value, int type) {
    super(workspace, value, type);
    nameLabel= new JLabel();
    valueLabel= new JLabel();
    unitLabel= new JLabel();
    textBuffer2= new StringBuilder(50);
    nameLabel.setFont(LABEL_FONT);
    valueLabel.setFont(LABEL_FONT);
    unitLabel.setFont(LABEL_FONT);
    // Move the last component added by the superclass to the end.
    Component form= getComponent(getComponentCount()-1);
    remove(form);
    add(nameLabel);
    add(Box.createRigidArea(STRUT_SIZE));
    add(createSpacer());
    add(valueLabel);
    add(Box.createRigidArea(STRUT_SIZE));
    add(createSpacer());
    add(unitLabel);
    add(Box.createRigidArea(STRUT_SIZE));
    add(createSpacer());
    add(form);
  }

  public final String toString() {
    return getClass().getName();
  }

  public final void update(ViewerPanel parent) {
    // All three format calls receive the same textBuffer2, so any change that keeps the builder's
    // text between calls affects the next label too.
    nameLabel.setText(parent.formatA(textBuffer2));
    nameLabel.setToolTipText(parent.getFormatHeader());
    valueLabel.setText(parent.formatB(textBuffer2));
    valueLabel.setToolTipText(parent.getFormatB());
    unitLabel.setText(parent.formatC(textBuffer2));
    unitLabel.setToolTipText(parent.getFormatC());
  }
}

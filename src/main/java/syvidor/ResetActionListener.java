/*
 * Forwards each button click to the owner's resetToDefaults, so the panel's controls show default
 * values without anything being saved.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener
{
 private BarPositionPanel owner;

 ResetActionListener(BarPositionPanel owner)
  {
   this.owner = owner;
  }

 public final void actionPerformed(ActionEvent actionEvent)
  {
   owner.resetToDefaults();
  }

}

/*
 * Action whose menu item and toolbar button act as a checkbox and a toggle button sharing one
 * checked state. Each invocation runs the reflective action and then flips the state. setChecked
 * pushes the state to whichever widgets already exist, and widgets built later pick it up when
 * they are initialised.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public final class CheckableAction extends ReflectiveAction {
   private boolean selected = false;

   public CheckableAction(String key, DocumentWindow window, Class reflectionClass) {
      super(key, window, reflectionClass);
   }

   public final void actionPerformed(ActionEvent e) {
      super.actionPerformed(e);
      // Flips only after the inherited action has run.
      this.setChecked(!this.selected);
   }

   /**
    * Created once and reused; the check state is applied after the inherited initialisation.
    */
   public final JMenuItem getMenuItem() {
      if (this.menuItem == null) {
         this.menuItem = new JCheckBoxMenuItem();
         this.initMenuItem();
      }

      return this.menuItem;
   }

   public final AbstractButton getButton() {
      if (this.button == null) {
         this.button = new JToggleButton();
         this.initButton();
      }

      return this.button;
   }

   protected final void initMenuItem() {
      super.initMenuItem();
      this.menuItem.setSelected(this.selected);
   }

   protected final void initButton() {
      super.initButton();
      this.button.setSelected(this.selected);
   }

   public final void setChecked(boolean selected) {
      this.selected = selected;
      if (this.menuItem != null) {
         this.menuItem.setSelected(this.selected);
      }

      if (this.button != null) {
         this.button.setSelected(this.selected);
      }

   }
}

/*
 * Bundles a text component with its undo manager, the undo and redo actions shown in menus, and
 * the open merge group. It also wires the document's edit listener and the key bindings.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextUndoSupport {
   JTextComponent component;
   UndoManager undoManager;
   Action undoAction;
   Action redoAction;
   /**
    * Current group of merged edits; null when no group is open.
    */
   UndoManager mergeManager;

   public TextUndoSupport(JTextComponent component) {
      this.component = component;
      this.undoManager = new UndoManager();
      this.undoAction = new UndoRedoAction(this, 1);
      this.undoAction.setEnabled(false);
      this.redoAction = new UndoRedoAction(this, 2);
      this.redoAction.setEnabled(false);
      component.getDocument().addUndoableEditListener(new EditMergingListener(this));
      KeyStroke undoKeyStroke = AppUtils.createMenuKeyStroke(KeyEvent.VK_Z, 0);
      component.getInputMap(JComponent.WHEN_FOCUSED).put(undoKeyStroke, "Undo");
      // The key bindings use separate action instances that stay enabled, so pressing them with
      // nothing to undo gives error feedback.
      component.getActionMap().put("Undo", new UndoRedoAction(this, 1));
      // With the system look and feel, redo uses Shift with Z; otherwise it uses Y.
      KeyStroke redoKeyStroke = AppUtils.isSystemLookAndFeel() ? AppUtils.createMenuKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK) : AppUtils.createMenuKeyStroke(KeyEvent.VK_Y, 0);
      component.getInputMap(JComponent.WHEN_FOCUSED).put(redoKeyStroke, "Redo");
      component.getActionMap().put("Redo", new UndoRedoAction(this, 2));
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }
}

/*
 * Undo or redo action for a text component's undo support, chosen by kind: 1 undoes and 2 redoes.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

final class UndoRedoAction extends AbstractAction {
   private TextUndoSupport support;
   private int kind;

   public UndoRedoAction(TextUndoSupport support, int kind) {
      this.support = support;
      this.kind = kind;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final void actionPerformed(ActionEvent e) {
      // Closes the open merge group first, so undo reverts the whole group and later typing starts
      // a new one.
      if (this.support.mergeManager != null && this.support.mergeManager.isInProgress()) {
         this.support.mergeManager.end();
         this.support.mergeManager = null;
      }

      if (this.kind == 1 && this.support.undoManager.canUndo()) {
         this.support.undoManager.undo();
      } else if (this.kind == 2 && this.support.undoManager.canRedo()) {
         this.support.undoManager.redo();
      } else {
         // With nothing to undo or redo, the look and feel's error feedback is given instead.
         UIManager.getLookAndFeel().provideErrorFeedback(this.support.component);
      }

      // Refreshes the shared menu actions, which are disabled when the component is disabled or
      // read-only.
      this.support.undoAction.setEnabled(this.support.component.isEnabled() && this.support.component.isEditable() && this.support.undoManager.canUndo());
      this.support.redoAction.setEnabled(this.support.component.isEnabled() && this.support.component.isEditable() && this.support.undoManager.canRedo());
   }
}

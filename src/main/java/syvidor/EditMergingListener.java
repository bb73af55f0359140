/*
 * Groups text edits that arrive less than a second apart into one undoable step. Each edit is
 * added to the outer undo manager, which hands it to the still-open group manager at the end of
 * its list. After a pause of more than 1000 ms the group is closed and a fresh one is started.
 */
package syvidor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

final class EditMergingListener implements UndoableEditListener {
   private TextUndoSupport support;
   private long lastEditTime;

   public EditMergingListener(TextUndoSupport support) {
      this.support = support;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final void undoableEditHappened(UndoableEditEvent e) {
      long time = System.currentTimeMillis();
      long dif = time - this.lastEditTime;
      // e.g. edits at 0 ms and 800 ms share a group; an edit at 2000 ms closes it and opens a new
      // one.
      if (this.support.mergeManager != null && dif > 1000L) {
         this.support.mergeManager.end();
         this.support.mergeManager = null;
      }

      if (this.support.mergeManager == null) {
         this.support.mergeManager = new UndoManager();
         this.support.mergeManager.setLimit(10000);
         this.support.undoManager.addEdit(this.support.mergeManager);
      }

      this.lastEditTime = time;
      this.support.undoManager.addEdit(e.getEdit());
      this.support.undoAction.setEnabled(this.support.component.isEnabled() && this.support.component.isEditable() && this.support.undoManager.canUndo());
      this.support.redoAction.setEnabled(this.support.component.isEnabled() && this.support.component.isEditable() && this.support.undoManager.canRedo());
   }
}

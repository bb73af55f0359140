/*
 * Undo manager that notifies registered listeners after each of its mutating calls. Each method
 * runs the inherited behaviour first and then notifies, so listeners reading canUndo or canRedo
 * see the new state. The methods are synchronized like the inherited ones.
 */
package syvidor;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class NotifyingUndoManager extends UndoManager {
   private EventListenerList listeners;

   public NotifyingUndoManager() {
      this.listeners = new EventListenerList();
      // Calls the inherited setter, so construction sends no notification; the history holds at
      // most 1000 edits.
      super.setLimit(1000);
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final synchronized void discardAllEdits() {
      super.discardAllEdits();
      this.fireChanged();
   }

   public final synchronized void setLimit(int limit) {
      super.setLimit(limit);
      this.fireChanged();
   }

   public final synchronized void undoOrRedo() {
      // Notification comes from the overridden undo or redo that the inherited method dispatches
      // to.
      super.undoOrRedo();
   }

   public final synchronized void undo() {
      super.undo();
      this.fireChanged();
   }

   public final synchronized void redo() {
      super.redo();
      this.fireChanged();
   }

   public final synchronized boolean addEdit(UndoableEdit anEdit) {
      boolean b = super.addEdit(anEdit);
      this.fireChanged();
      return b;
   }

   public final synchronized void end() {
      super.end();
      this.fireChanged();
   }

   public final void undoableEditHappened(UndoableEditEvent e) {
      super.undoableEditHappened(e);
      this.fireChanged();
   }

   public final synchronized void discardLastEdit() {
      // Removes the edit at the end of the list; on an empty history nothing is trimmed, but
      // listeners are still told.
      if (this.edits.size() > 0)
         this.trimEdits(this.edits.size() - 1, this.edits.size() - 1);
      this.fireChanged();
   }

   public final void addUndoListener(UndoChangeListener l) {
      this.listeners.add(UndoChangeListener.class, l);
   }

   public final void removeUndoListener(UndoChangeListener l) {
      this.listeners.remove(UndoChangeListener.class, l);
   }

   private void fireChanged() {
      Object[] rawListeners = this.listeners.getListenerList();
      UndoChangeEvent e = null;

      // The listener list stores class and listener in pairs, so the walk steps by two from the
      // end and notifies the most recently added listener first.
      for(int i = rawListeners.length - 2; i >= 0; i -= 2) {
         if (rawListeners[i] == UndoChangeListener.class) {
            if (e == null) {
               e = new UndoChangeEvent(this);
            }

            ((UndoChangeListener)rawListeners[i + 1]).changed();
         }
      }

   }
}

/*
 * Runs a worker's compute and lock, clears the scheduler's thread even if either throws, and posts
 * the task to the Swing event thread only on success.
 */
package syvidor;

import javax.swing.SwingUtilities;

final class ReleasingRunnable implements Runnable {
   private Worker handle;
   private Runnable task;

   ReleasingRunnable(Worker handle, Runnable task) {
      this.handle = handle;
      this.task = task;
   }

   public final void run() {
      try {
         this.handle.compute();
         this.handle.lock();
      } finally {
         this.handle.scheduler.clearThread();
      }

      SwingUtilities.invokeLater(this.task);
   }
}

/*
 * Runs every index from its own index up to rangeEnd, stepping by the owner's workerCount; for
 * example, worker 1 of 3 processes 1, 4, 7 and so on. call delegates to work so an executor can
 * run it.
 */
package syvidor;

import java.util.concurrent.Callable;

/** Run a strided share of the iterations of a {@link ParallelLoop}.
 */
final class ParallelWorker implements Callable
{
   private int index;
   private ParallelLoop owner;
   public ParallelWorker(ParallelLoop owner, int workerIndex)
   {
      this.owner = owner;
      this.index = workerIndex;
   }

   protected final void finalize() throws Throwable
   {
      super.finalize();
   }
   public final Void work() throws InterruptedException
   {
      final int workerIncrement = this.owner.workerCount;
      final int rangeTerminal = this.owner.rangeEnd;
      for (int i = this.index; i < rangeTerminal; i += workerIncrement)
      {
         this.owner.processItem(i);
         // Thread.interrupted clears the flag as it reads it; interruption is checked only after
         // each item finishes.
         if (Thread.interrupted())
            throw new InterruptedException();
      }
      return null;
   }
   public final Object call() throws InterruptedException
   {
      return work();
   }
}

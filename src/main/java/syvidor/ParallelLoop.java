package syvidor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Run a loop body across a fixed pool of threads.
 */
public abstract class ParallelLoop
{
   /** Number of available processors. */
   private static int processorCount;
      static
      {
         // This is read once at class load. Every instance built by the public constructor gets
         // this many threads.
         processorCount = Runtime.getRuntime().availableProcessors();
      }
   /** Minimum iterations per worker. */
   private int minChunk;
   /** Number of threads to use. */
   private int threadCount;
   /** Number of workers in use; also the iteration stride. */
   int workerCount;
   /** Number of iterations to do. */
   int rangeEnd;
   private ExecutorService pool;
   private ParallelWorker[] workers;
   private Future[] futures;
   /**
    * Each instance creates its own fixed pool of threadCount threads.
    */
   public ParallelLoop(int minChunk)
   {
      this(minChunk, processorCount);
   }
   /** Create engine with the given number of threads.
    */
   private ParallelLoop(int minChunk, int threadCount)
   {
      this.minChunk = minChunk;
      this.threadCount = threadCount;
      this.pool = Executors.newFixedThreadPool(this.threadCount);
      this.workers = new ParallelWorker[this.threadCount];
      for (int i=0; i<this.threadCount; ++i)
         this.workers[i] = new ParallelWorker(this, i);
      this.futures = new Future[this.threadCount];
   }
   protected void finalize() throws Throwable
   {
      this.pool.shutdown();
      super.finalize();
   }
   @Override
   public String toString() {return getClass().getName();}
   /** Call {@link #processItem} for every index below <var>rangeTerminal</var>.
    * @param rangeTerminal  number of iterations
    */
   public final void execute(int rangeTerminal)
   {
      // These fields are written before any worker runs. Submitting to the pool then makes them
      // visible to the worker threads.
      this.rangeEnd = rangeTerminal;
      // Initialize work range
      this.workerCount = this.rangeEnd / this.minChunk;
      this.workerCount = MathUtil.clamp(1, this.workerCount,
         this.threadCount);

      // Run on the calling thread when only one worker is needed
      if (this.workerCount <= 1)
      {
         try
         {
            // With one worker the stride is 1, so worker 0 handles every index on the calling
            // thread.
            this.workers[0].work();
         }
         catch (InterruptedException ie)
         {
            ie.printStackTrace();
            Thread.currentThread().interrupt();
            throw new IllegalStateException(ie);
         }
         return;
      }

      // Release unique worker threads.
      for (int i=0;i<this.workerCount;++i)
      {
         this.futures[i] = this.pool.submit(this.workers[i]);
      }
      // Await completion
      Exception failure = null;
      for (int i=0;i<this.workerCount;++i)
      {
         try
         {
            // Failures are printed and the wait continues, so every submitted worker is awaited
            // before returning or rethrowing the first failure.
            this.futures[i].get();
         }
         catch (InterruptedException | ExecutionException e)
         {
            e.printStackTrace();
            if (failure == null)
               failure = e;
         }
      }
      if (failure != null)
      {
         if (failure instanceof InterruptedException)
            Thread.currentThread().interrupt();
         throw new IllegalStateException(failure);
      }
   }
   /** Process one iteration index; may be called concurrently from
    * several threads by {@link #execute}.
    */
   public abstract void processItem(int partitionNumber);
}

/*
 * Runs doWork repeatedly on one worker thread, started lazily by the first wakeWorker call.
 * wakeWorker sets pending and counts a request under the object's lock. run waits for pending,
 * snapshots the count, runs doWork outside the lock, then clears pending only if no request
 * arrived meanwhile. waitUntilDone blocks on the same monitor until pending is clear, and dispose
 * sets stopped and wakes the worker so it returns without another pass.
 */
package syvidor;

public abstract class LoopRunnable implements Runnable {
  private String threadName;
  private boolean started = false;

  public boolean pending = false;
  /** Counts the wakeWorker calls, so a call during doWork keeps pending set for one more pass. */
  private int requests = 0;
  private volatile boolean stopped = false;

  public LoopRunnable() {
    this("EvolverRunnable");
  }

  public LoopRunnable(String thread) {
    threadName = thread;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public String toString() {
    return this.getClass().getName();
  }

  public final void wakeWorker() {
    if (!started) {
      final Thread thread = new Thread(this);
      thread.setName(threadName);
      thread.start();
      started = true;
    }

    synchronized (this) {
      pending = true;
      ++requests;
      notify();
    }
  }

  public final void waitUntilDone () {
    assert(started);
    synchronized (this) {
      while(pending) {
        try {
          wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void run() {
    while (true) {
      int seen;
      synchronized (this) {
        while (!pending) {
          try {
            wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        seen = requests;
      }

      if (stopped) {
        return;
      }
      else {
        doWork();
        synchronized (this) {
          // E.g. requests is 5 when the pass starts and a wakeWorker during doWork makes it 6, so
          // pending stays true and the loop runs doWork again without waiting.
          pending = requests != seen;
          notify();
        }
      }
    }
  }

  public abstract void doWork();

  public void dispose() {
    stopped = true;
    if (started) {
      wakeWorker();
    }
  }
}

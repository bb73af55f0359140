/*
 * Frame handoff run on the event dispatch thread: it publishes the search thread's current state,
 * releases stopGate so stepping resumes while the view refreshes, then releases startGate so the
 * next frame may be posted.
 */
package syvidor;

import javax.swing.SwingUtilities;

final class SearchFrameTask implements Runnable {
  // fields
  private static boolean assertionsOff = !SearchThread.class.desiredAssertionStatus();
  private SearchThread owner;

  // constructor
  public SearchFrameTask(final SearchThread _owner) {
    this.owner = _owner;
  }

  @SuppressWarnings("EmptyMethod")
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  // methods
  @Override
  public final void run() {
    if (!assertionsOff && !SwingUtilities.isEventDispatchThread()) throw new AssertionError();
    // A cancelled or ended search skips publishing but still releases both gates, so no waiter
    // stays blocked.
    final boolean skipPublish = this.owner.cancelled || !this.owner.isAlive();
    if (!skipPublish) {
      SearchThread.publishState(this.owner);
    }
    this.owner.stopGate.release();
    if (!skipPublish) {
      SearchThread.refreshView(this.owner);
    }
    this.owner.startGate.release();
  }
}

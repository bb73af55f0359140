/*
 * Final step of an uncancelled search, run on the event dispatch thread through invokeAndWait. It
 * copies the search state into the simulation, refreshes the view and unfreezes the simulation,
 * then beeps if asked.
 */
package syvidor;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

final class SearchDoneTask implements Runnable {
  // fields
  private static boolean assertionsOff = !SearchThread.class.desiredAssertionStatus();
  private SearchThread owner;

  // constructor
  public SearchDoneTask(final SearchThread _owner) {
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
    SearchThread.publishState(this.owner);
    SearchThread.refreshView(this.owner);
    // Unfreezing comes only after the final state has been loaded.
    this.owner.simulation.setFrozen(false);
    if (this.owner.beepOnDone) Toolkit.getDefaultToolkit().beep();
  }
}

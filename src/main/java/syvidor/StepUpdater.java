package syvidor;

import javax.swing.SwingUtilities;

/**
 * <p>Task which publishes the result of each step of a
 * {@link SimulationThread} on the event dispatch thread.</p>
 * 
 */
final class StepUpdater implements Runnable {
  /** 
   * <p>Reference to the parent {@link SimulationThread}.</p>
   */
  private SimulationThread owner;

  /**
   * <p>Creates a new task for the given simulation thread.</p>
   * 
   * @param iterator The provider of current data for each update.
   */
  public StepUpdater(SimulationThread iterator) {
    owner = iterator;
  }
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * <p>Loads the latest step into the world and refreshes it.</p>
   */
  public final void run() {
    assert SwingUtilities.isEventDispatchThread();
    
    // Check if the thread has finished in the meantime.
    if (!owner.isAlive()) {
      return;
    }
    
    if (owner.backward) {
      // Restore the velocity signs while loading the elements.
      owner.flipVelocities(owner.state);
      owner.world.loadElements(owner.state, owner.world.getEpoch() - owner.time);
      owner.flipVelocities(owner.state);
    }
    else {
      owner.world.loadElements(owner.state, owner.world.getEpoch() + owner.time);
    }
    
    // Let the simulation thread continue with the next step.
    owner.gate.enterGate();
    owner.world.refresh();
  }
}

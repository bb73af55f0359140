package syvidor;

import javax.swing.SwingUtilities;

/**
 * <p>Task run on the event dispatch thread after a
 * {@link SimulationThread} has finished.</p>
 * 
 */
final class StopTask implements Runnable {
  /** 
   * <p>Reference to the parent {@link SimulationThread}.</p>
   */
  private SimulationThread owner;

  /**
   * <p>Creates a new task for the given simulation thread.</p>
   * 
   * @param simulation the simulation whose world is to be
   * {@linkplain FamilySet#setLocked unlocked}.
   */
  public StopTask(SimulationThread simulation) {
    this.owner = simulation;
  }
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * <p>Unlocks the world of the finished simulation.</p>
   */
  public final void run() {
    assert SwingUtilities.isEventDispatchThread();
    
    owner.world.setLocked(false);
  }
}

package syvidor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * <p>Thread that advances a {@link FamilySet} up to a target time in
 * {@linkplain Integrator#step individual} steps, publishing each result on
 * the event dispatch thread.</p>
 * 
 */
public final class SimulationThread extends Thread {
  /** 
   * <p>The world whose elements are {@linkplain FamilySet#saveElements saved}
   * before and {@linkplain FamilySet#loadElements loaded} after each step.</p>
   */
  FamilySet world;
  
  /** 
   * <p>The source of the integrator and the step settings.</p>
   */
  private Parameters scenario;
  
  /** <p>The time span of the current step.</p> */
  double time;
  
  /** 
   * <p>The time up to which the calculation needs to be completed.</p>
   */
  private double targetTime;
  
  /**
   * <p>Value that indicates whether the simulation runs backward in time.</p>
   */
  boolean backward;
  
  /** <p>The element records being integrated.</p> */
  Body state;
  
  /** <p>Handshake between this thread and the event dispatch thread.</p> */
  ThreadGate gate;
  
  /** <p>Task that publishes each step on the event dispatch thread.</p> */
  private StepUpdater updater;

  /**
   * <p>Creates a new stepping thread for the specified simulation run
   * parameters.</p>
   * 
   * @param world the world whose elements are to be advanced.
   * @param scenario the source of the settings under which each step is to be 
   * calculated.
   * @param targetTime the time up to which the iteration needs to be
   * completed.
   */
  public SimulationThread(FamilySet world, Parameters scenario, double targetTime) {
    this.world = world;
    this.scenario = scenario;
    this.targetTime = targetTime;
    
    // Run the simulation at the lowest priority.
    setPriority(MIN_PRIORITY);
  }
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();    
  }
  
  /**
   * <p>Performs the individual steps up to the desired target time, then
   * unlocks the world on the event dispatch thread.</p>
   */
  @Override
  public final void run() {
    // Initialize the integrator based on the arguments. 
    Integrator descriptor = scenario.getIntegrator();
    descriptor.configure(scenario);
    
    // Allocate a value record with space for all components involved.
    state = new Body(descriptor.getBodyCount(), descriptor.getSlotCount());
        
    gate = new ThreadGate();
    
    updater = new StepUpdater(this);
    
    // Number of steps needed to reach the target time.
    double q;
    double r;
    if (world.getEpoch() + scenario.getStepSize() == targetTime) {
      q = 1;
    }
    else if (world.getEpoch() - scenario.getStepSize() == targetTime) {
      q = -1;
    }
    else {
      double quotient = (targetTime - world.getEpoch()) / scenario.getStepSize();
      
      q = quotient;
    }
    
    // Store the sign of the quotient.
    backward = q < 0;
    
    if (backward) {
      q = -q;
    }
    
    // Split the quotient into whole steps and a fractional remainder.
    long i;
    if (q > Long.MAX_VALUE) {
      // Too many steps to count: run without end.
      i = Long.MAX_VALUE;
      
      r = 0;
    }
    else {
      i = (long) q;
      r = q - i;
    }
    
    // The target matches the current time: perform a zero-length step.
    if (i == 0 && r == 0) {
      setTime(0);
      
      advanceSteps();
    }
    
    setTime(scenario.getStepSize());
    
    // Advance the world by whole steps.
    while (i > 0) {
      advanceSteps();
      
      // An open-ended run is never counted down.
      if (i < Long.MAX_VALUE) {
        --i;
      }
    }
    
    // Perform the remaining partial step.
    if (r > 0) {
      setTime(r * scenario.getStepSize());
      
      advanceSteps();
    }
    
    try {
      // Finish this run by unlocking the world.
      SwingUtilities.invokeAndWait(new StopTask(this));
    }
    catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    catch (InvocationTargetException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * <p>Returns the time up to which the current calculation needs to be
   * advanced.</p>
   * 
   * @return the time value supplied to the constructor as the third
   * argument.
   */
  public final double getTargetTime() {
    return targetTime;
  }
  
  /** 
   * <p>Stores the specified step length in this object as well as in the
   * integrator.</p>
   * 
   * @param t the length of the next steps.
   */
  private void setTime(double t) {
    time = t;
    scenario.getIntegrator().setTime(t);
  }
  
  /**
   * <p>Performs the configured number of integrator steps, then publishes the
   * result and waits until the event dispatch thread has taken it.</p>
   */
  private void advanceSteps() {
    long stepNumber = scenario.getStepCount();
    
    while (true) {
      --stepNumber;
      
      if (stepNumber < 0) {
        break;
      }
      
      // Copy the values from the world.
      SimulationThread evaluator = this;
      
      evaluator.world.saveElements(evaluator.state, evaluator.scenario.getCurrentTime());
      
      // Invert the velocities if reverse time was selected.
      if (evaluator.backward) {
        evaluator.flipVelocities(evaluator.state);
      }

      evaluator.scenario.getIntegrator().step(evaluator.state);
    }
    
    // Publish the result and wait until it has been taken.
    SwingUtilities.invokeLater(updater);
    gate.releaseGate();
  }
  
  /**
   * <p>Negates the <code>vx</code>, <code>vy</code> and <code>vz</code> fields
   * of all {@linkplain ElementRecord records} in the supplied object,
   * descending into nested {@linkplain Body record chains}.</p>
   * 
   * <p>This is used to run the integration in reverse temporal order; the
   * original signs are restored by performing the same operation again.</p>
   */
  void flipVelocities(Body body) {
    for (PointMass element = body.getHead().next;
         element != null;
         element = element.next) {
      if (element.active) {
        flipVelocities((Body) element);
      } 
      else {
        ElementRecord record = (ElementRecord) element;
        
        // Take the negative of the velocities
        record.vx = -record.vx;
        record.vy = -record.vy;
        record.vz = -record.vz;
      }
    }
  }  
}

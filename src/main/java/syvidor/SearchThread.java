package syvidor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs a timed run or an event search on its own thread against a working copy of the bodies
 * (path). It hands frames to the Swing event dispatch thread through two gates. The simulation
 * only sees path through publishState.
 */
public final class SearchThread extends Thread {
  // fields
  Model simulation;
  public SimSettings step;
  public TimeEvent event;
  public boolean forward;
  boolean beepOnDone;
  /**
   * True while every velocity in path is negated. Integrator steps then move the copy backward in
   * time, and elapsed counts down.
   */
  boolean reversed;
  Cluster path;
  /**
   * Simulation time of the state currently held in path.
   */
  public double elapsed;
  ThreadGate startGate; // search thread waits here before posting a GUI update
  ThreadGate stopGate; // search thread waits here until the GUI has taken the state
  @SuppressWarnings("FieldCanBeLocal")
  private SearchFrameTask finishTask;
  /**
   * Checked between every step, so a search stops within one integrator step after it is set.
   */
  public volatile boolean cancelled; // user-abort flag
  static final boolean assertionsOff = !SearchThread.class.desiredAssertionStatus();

  // constructor
  public SearchThread(final Model _simulation, final SimSettings _step, final TimeEvent _event,
                      final boolean _forward, final boolean _beep) {
    super();
    this.simulation = _simulation;
    this.step = _step;
    this.event = _event;
    this.forward = _forward;
    this.beepOnDone = _beep;
    this.elapsed = this.simulation.time;
    this.setName("RunThread");
    this.setPriority(Thread.MIN_PRIORITY);
  }

  @SuppressWarnings("EmptyMethod")
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  // methods
  @Override
  public final void run() {
    Evolver evolver = this.step.evolver;
    evolver.applyConfig(this.step);
    this.cancelled = false;
    // now initialize things
    this.path = new Cluster(evolver.getSize(), evolver.getBodyClass());
    {
      // Bodies may still be under construction on bodyThread. Start it if absent, then wait for
      // it, so families is complete before bodies is sized to match it.
      if (this.simulation.bodyThread == null) {
        this.simulation.startCreation(evolver);
      }
      try {
        this.simulation.bodyThread.join();
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      new Stopwatch().start();
      this.simulation.bodies.ensureCapacity(this.simulation.families.size());
      // adjust bodies to number of familyTree structures
      for (int toAdd = this.simulation.families.size() - this.simulation.bodies.size(); --toAdd >= 0; )
        this.simulation.bodies.add(new Particle(evolver.getSize(), evolver.getBodyClass()));
      // Runs only when bodies outnumber families. Removal is from the end, so the leading bodies
      // keep their order.
      for (int toRemove = this.simulation.bodies.size() - this.simulation.families.size(); --toRemove >= 0; )
        this.simulation.bodies.remove(this.simulation.bodies.size() - 1);
      // ensure validity of items
      if (!Model.assertionsOff && this.simulation.bodies.size() != 0) {
        final PointMass first = (Particle) this.simulation.bodies.get(0);
        final PointMass last = (PointMass) this.simulation.bodies.get(this.simulation.bodies.size() - 1);
        if (!(first.states.length == last.states.length
            && first.getStateClass() == last.getStateClass()))
          throw new AssertionError();
      }
      {
        final StateSync stateSync = this.simulation.extras;
        stateSync.execute(Model.getBodies(stateSync.system).size());
      }
      // path is cleared and refilled in the same order as bodies.
      this.path.reset();
      for (int k = 0, size = this.simulation.bodies.size(); k < size; ++k) {
        this.path.append((PointMass) this.simulation.bodies.get(k));
      }
    }
    // Re-read after creation has finished, so the search starts from the simulation time at run
    // rather than at construction.
    this.elapsed = this.simulation.time;
    this.startGate = new ThreadGate(false);
    this.stopGate = new ThreadGate(true);
    this.finishTask = new SearchFrameTask(this);
    // timeTarget means stepping straight to event.time; otherwise eventKey picks a search. An
    // unknown key throws here, and the thread ends without SearchDoneTask.
    if (this.event.timeTarget) this.stepLinear();
    else {
      switch (this.event.eventKey) {
        case "Perihelion":
          this.findPerihelion();
          break;
        case "Aphelion":
          this.findAphelion();
          break;
        case "AscNode":
          this.findAscNode();
          break;
        case "DescNode":
          this.findDescNode();
          break;
        case "Opposition":
          this.findOpposition();
          break;
        case "Conjunction":
          this.findConjunction();
          break;
        case "Transit":
          this.findTransit();
          break;
        case "Quadrature":
          this.findQuadrature();
          break;
        case "MinElong":
          this.findMinElong();
          break;
        case "MaxElong":
          this.findMaxElong();
          break;
        case "MinDist":
          this.findMinDist();
          break;
        case "MaxDist":
          this.findMaxDist();
          break;
        default:
          throw new IllegalArgumentException();
      }
    }
    // invokeAndWait blocks until the final state is loaded, the view refreshed and the simulation
    // unfrozen. On cancel this is skipped, so the final state is not published.
    if (!this.cancelled) {
      try {
        SwingUtilities.invokeAndWait(new SearchDoneTask(this));
      } catch (InterruptedException | InvocationTargetException ex) {
        ex.printStackTrace();
      }
    }
    // On cancel, wake anything still waiting on either gate so neither side stays blocked.
    if (this.cancelled) {
      this.startGate.signalAll();
      this.stopGate.signalAll();
    }
  }

  /**
   * Steps path to event.time in equal steps no larger than the configured time step. Only the last
   * step is trimmed to land on the target.
   */
  private void stepLinear() {
    double dtStep = this.step.timeStep;
    final double targetTime = this.event.time;
    long framesBetween;
    boolean reverse;
    // Exactly one configured step ahead or behind: no intermediate frames, only the final step
    // below.
    if (this.simulation.time + dtStep == targetTime) {
      framesBetween = 1L;
      reverse = false;
    } else if (this.simulation.time - dtStep == targetTime) {
      framesBetween = 1L;
      reverse = true;
    } else {
      double timeGap = Math.abs(targetTime - this.simulation.time);
      // compute number of steps needed for accurate time
      {
        // Subtracting ten ulps stops a quotient that rounding pushed just above a whole number
        // from adding a step. Example: a 3650 s gap with a 60 s step gives 60.83, so 61 frames of
        // 3650 / 61 ≈ 59.84 s.
        final double div = timeGap / dtStep;
        // Past the long range the count saturates and dtStep stays as configured. The loop below
        // then never counts down, so it ends only on cancel.
        if (div > Long.MAX_VALUE) framesBetween = Long.MAX_VALUE;
        else {
          framesBetween = (long) Math.ceil(div - 10.0 * Math.ulp(div));
          dtStep = timeGap / framesBetween;
        }
      }
      // The integrator always steps forward; a target in the past is reached by flipping
      // velocities.
      reverse = targetTime < this.simulation.time;
    }
    this.reversed = reverse;
    if (this.reversed) this.flipVelocities(this.path);
    // Already at the target: take one zero-length step, recorded according to forward.
    if (targetTime == this.elapsed) {
      this.advance(0.0);
      this.stepAndRecord(this.forward);
    } else {
      // framesBetween − 1 steps of dtStep, then one unrecorded final step covering what remains,
      // which absorbs accumulated rounding. SearchDoneTask publishes that last state.
      if (framesBetween > 1L) {
        this.advance(dtStep);
        while (framesBetween > 1L) {
          this.stepAndRecord(this.forward);
          if (this.cancelled) break;
          if (framesBetween < Long.MAX_VALUE) framesBetween = (framesBetween - 1L);
        }
      }
      if (!this.cancelled) {
        this.advance(Math.abs(targetTime - this.elapsed));
        this.stepAndRecord(false);
      }
    }
  }

  /**
   * Steps until bodyA.squaredDistance(bodyC) reaches a local minimum. It then refines by turning
   * back with a quarter step each pass, until the step is at most one second. eventDirection 1
   * searches backward in time.
   */
  private void findPerihelion() {
    final PointMass bodyA = this.path.findSun();
    this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyC == null
        || bodyC == bodyA) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyA.squaredDistance(bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyA.squaredDistance(bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyA.squaredDistance(bodyC);
        // Breaks with the state at the sample just past the minimum; the next pass turns back from
        // there.
        if (lateValue <= earlyValue && lateValue <= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        // Frames reach the GUI only during the first, whole-day pass, and only when forward is
        // set.
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      // Steps run 86400, 21600, 5400, 1350, 337.5, 84.4, 21.1, 5.27, 1.32 and 0.33 s. That is ten
      // passes, ending after the 0.33 s one.
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      // NaN makes every comparison false, so at least two steps are taken in the new direction
      // before a minimum can be accepted.
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  /**
   * Same scheme as findPerihelion, stopping at a local maximum of the squared distance.
   */
  private void findAphelion() {
    final PointMass bodyA = this.path.findSun();
    this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyC == null
        || bodyC == bodyA) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyA.squaredDistance(bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyA.squaredDistance(bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyA.squaredDistance(bodyC);
        if (lateValue >= earlyValue && lateValue >= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  /**
   * Same stepping and refinement as findPerihelion, stopping where bodyC.z changes sign in the
   * ascending sense. bodyA only has to exist and differ from bodyC.
   */
  private void findAscNode() {
    final PointMass bodyA = this.path.findSun();
    this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyC == null
        || bodyC == bodyA) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    this.stepAndRecord(false);
    this.advance(86340.0);
    // A sign change needs just one prior sample, taken after the 60 s step.
    earlyValue = bodyC.z;
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyC.z;
        // A product at or below zero means a sign change, or a zero at one of the two samples.
        boolean signChanged = earlyValue * nextValue <= 0.0;
        // ^ binds weaker than <=. Walking backward, samples arrive in reverse time order, so the
        // required starting sign flips with reversed. Forward, −2 then 3 breaks; reversed, 3 then
        // −2 breaks.
        if (signChanged && (earlyValue <= 0.0 ^ this.reversed)) break;
        earlyValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
    }
  }

  /**
   * Mirror of findAscNode. Forward, it breaks on a change from non-negative to non-positive z.
   */
  private void findDescNode() {
    final PointMass bodyA = this.path.findSun();
    this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyC == null
        || bodyC == bodyA) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    this.stepAndRecord(false);
    this.advance(86340.0);
    earlyValue = bodyC.z;
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyC.z;
        final boolean signChanged = earlyValue * nextValue <= 0.0;
        if (signChanged && (earlyValue >= 0.0 ^ this.reversed)) break;
        earlyValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
    }
  }

  /**
   * Classifies the bodies with orientation at each step and stops on the first change from code 2
   * to code 3. Refinement is as in findPerihelion.
   */
  private void findOpposition() {
    final PointMass bodyA = this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyB == null
        || bodyC == null
        || bodyC == bodyA
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    this.stepAndRecord(false);
    this.advance(86340.0);
    // Codes are whole numbers held as doubles, so the == tests below match them exactly.
    earlyValue = orientation(bodyA, bodyB, bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = orientation(bodyA, bodyB, bodyC);
        if (earlyValue == 2.0 && nextValue == 3.0) break;
        earlyValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
    }
  }

  /**
   * As findOpposition, but stops on a change 0→1, 1→0 or 3→2.
   */
  private void findConjunction() {
    final PointMass bodyA = this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyB == null
        || bodyC == null
        || bodyC == bodyA
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    this.stepAndRecord(false);
    this.advance(86340.0);
    earlyValue = orientation(bodyA, bodyB, bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = orientation(bodyA, bodyB, bodyC);
        if (earlyValue == 0.0 && nextValue == 1.0
            || earlyValue == 1.0 && nextValue == 0.0
            || earlyValue == 3.0 && nextValue == 2.0)
          break;
        earlyValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
    }
  }

  /**
   * Stops where bodyB.cosAngle(bodyA, bodyC) changes sign or hits zero between samples.
   * Refinement is as in findPerihelion.
   */
  private void findQuadrature() {
    final PointMass bodyA = this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyB == null
        || bodyC == null
        || bodyC == bodyA
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    earlyValue = bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyB.cosAngle(bodyA, bodyC);
        if (earlyValue * nextValue <= 0.0) break;
        earlyValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
    }
  }

  /**
   * Repeats a maximum search on ref2.cosAngle(ref1, ref3) until the converged state passes the
   * overlap test below. Each rejected candidate starts a fresh day-step search from where the last
   * one stopped.
   */
  private void findTransit() {
    PointMass bodyA = this.path.findSun();
    PointMass bodyB = this.path.findEarth();
    PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    outer:
    while (true) {
      // Checked once per candidate. A cancel inside the search falls through to the overlap test
      // and returns here.
      if (this.cancelled) return;
      {
        final PointMass ref1 = this.path.findSun();
        final PointMass ref2 = this.path.findEarth();
        final PointMass ref3 = this.path.findByNumber(this.event.eventRefNo);
        if (ref1 == null
            || ref2 == null
            || ref3 == null
            || ref3 == ref1
            || ref3 == ref2) {
          while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
            this.stepAndRecord(this.forward);
          }
          // Exits the outer loop, ending the method.
          break;
        }
        double dtStep, dtStep2 = 86400.0;
        this.reversed = this.event.eventDirection == 1;
        if (this.reversed) this.flipVelocities(this.path);
        double earlyValue, lateValue;
        // compute values using simple stepping for a few steps
        this.advance(60.0);
        earlyValue = ref2.cosAngle(ref1, ref3);
        this.stepAndRecord(false);
        this.advance(86340.0);
        lateValue = ref2.cosAngle(ref1, ref3);
        this.stepAndRecord(this.forward);
        while (!this.cancelled) {
          this.advance(dtStep = dtStep2);
          while (!this.cancelled) {
            double nextValue = ref2.cosAngle(ref1, ref3);
            // A maximum counts only while ref3 is nearer to ref2 than ref1 is.
            if (ref2.squaredDistance(ref3) < ref2.squaredDistance(ref1)
                && lateValue >= earlyValue && lateValue >= nextValue)
              break;
            earlyValue = lateValue;
            lateValue = nextValue;
            this.stepAndRecord(this.forward && dtStep == 86400.0);
          }
          // Leaves only the refinement loop; the overlap test decides whether to search again.
          if (dtStep <= 1.0) break; // converged
          dtStep2 = dtStep * 0.25;
          this.reversed = !this.reversed; // turn around and refine with a smaller step
          this.flipVelocities(this.path);
          earlyValue = Double.NaN;
          lateValue = Double.NaN;
        }
      }
      // Restores true velocities. The next pass re-reads eventDirection and flips again if needed.
      if (this.reversed) {
        this.reversed = false;
        this.flipVelocities(this.path);
      }
      {
        final double dist1 = bodyB.distance(bodyA);
        final double dist2 = bodyB.distance(bodyC);
        final double angleDiff = bodyB.cosAngle(bodyA, bodyC);
        // bodyA and bodyC must be Particle, and the bodies found on entry are used, not
        // ref1..ref3. The target must be nearer than bodyA, with the angle's sine at most the
        // sum of both asin(radius / distance). Radii 1 and 2 at distances 100 and 50 give about
        // 0.01 + 0.04 = 0.05.
        final boolean aligned = !(dist1 <= dist2)
            && MathUtil.sin(angleDiff) <=
            MathUtil.asin(((Particle) bodyA).radius / dist1)
                + MathUtil.asin(((Particle) bodyC).radius / dist2);
        if (aligned) break outer; // body is in transit
      }
    }
  }

  /**
   * Stops at a local maximum of bodyB.cosAngle(bodyA, bodyC). Refinement is as in findPerihelion.
   */
  private void findMinElong() {
    final PointMass bodyA = this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyB == null
        || bodyC == null
        || bodyC == bodyA
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyB.cosAngle(bodyA, bodyC);
        if (lateValue >= earlyValue && lateValue >= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  /**
   * Stops at a local minimum of bodyB.cosAngle(bodyA, bodyC).
   */
  private void findMaxElong() {
    final PointMass bodyA = this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyA == null
        || bodyB == null
        || bodyC == null
        || bodyC == bodyA
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyB.cosAngle(bodyA, bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyB.cosAngle(bodyA, bodyC);
        if (lateValue <= earlyValue && lateValue <= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  /**
   * Like findPerihelion, but measures from bodyB. bodyA is not used, so only bodyB and bodyC are
   * checked.
   */
  private void findMinDist() {
    this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyB == null
        || bodyC == null
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyB.squaredDistance(bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyB.squaredDistance(bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyB.squaredDistance(bodyC);
        if (lateValue <= earlyValue && lateValue <= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  /**
   * Local maximum of bodyB's squared distance to bodyC.
   */
  private void findMaxDist() {
    this.path.findSun();
    final PointMass bodyB = this.path.findEarth();
    final PointMass bodyC = this.path.findByNumber(this.event.eventRefNo);
    if (bodyB == null
        || bodyC == null
        || bodyC == bodyB) {
      while (!this.cancelled) { // nothing to search for: keep stepping until cancelled
        this.stepAndRecord(this.forward);
      }
      return;
    }
    double dtStep = 86400.0;
    this.reversed = this.event.eventDirection == 1;
    if (this.reversed) this.flipVelocities(this.path);
    double earlyValue, lateValue;
    // compute values using simple stepping for a few steps
    this.advance(60.0);
    earlyValue = bodyB.squaredDistance(bodyC);
    this.stepAndRecord(false);
    this.advance(86340.0);
    lateValue = bodyB.squaredDistance(bodyC);
    this.stepAndRecord(this.forward);
    while (!this.cancelled) {
      this.advance(dtStep);
      while (!this.cancelled) {
        double nextValue = bodyB.squaredDistance(bodyC);
        if (lateValue >= earlyValue && lateValue >= nextValue) break;
        earlyValue = lateValue;
        lateValue = nextValue;
        this.stepAndRecord(this.forward && dtStep == 86400.0);
      }
      if (dtStep <= 1.0) return;
      dtStep *= 0.25;
      this.reversed = !this.reversed; // turn around and refine with a smaller step
      this.flipVelocities(this.path);
      earlyValue = Double.NaN;
      lateValue = Double.NaN;
    }
  }

  // classifies where p3 lies relative to the orbital plane/radius of p2 around p1 (0..3)
  private static int orientation(final PointMass p1, final PointMass p2, final PointMass p3) {
    final double aa = p2.x - p1.x;
    final double ab = p2.y - p1.y;
    final double ac = p2.z - p1.z;
    // ad is the squared distance from p1 to p2.
    final double ad = aa * aa + ab * ab + ac * ac;
    final double ba = p2.vx - p1.vx;
    final double bb = p2.vy - p1.vy;
    final double bc = p2.vz - p1.vz;
    // n = r × v is the normal of p2's motion about p1; nd is its squared length.
    final double na = ab * bc - ac * bb;
    final double nb = ac * ba - aa * bc;
    final double nc = aa * bb - ab * ba;
    final double nd = na * na + nb * nb + nc * nc;
    final double bx = p3.x - p1.x;
    final double by = p3.y - p1.y;
    final double bz = p3.z - p1.z;
    // Subtracting bn·n from p3's offset leaves d, its projection into that plane.
    final double bn = (bx * na + by * nb + bz * nc) / nd;
    final double dx = bx - bn * na;
    final double dy = by - bn * nb;
    final double dz = bz - bn * nc;
    final double dd = dx * dx + dy * dy + dz * dz;
    // True when p3's in-plane distance does not exceed p2's distance from p1.
    final boolean withinRadius = ad >= dd;
    final double ex = ab * dz - ac * dy;
    final double ey = ac * dx - aa * dz;
    final double ez = aa * dy - ab * dx;
    // Sign of (r × d)·n, inverted when withinRadius is false. The result is 0 or 1 within p2's radius
    // and 2 or 3 beyond it.
    final boolean newOrbit = (ex * na + ey * nb + ez * nc >= 0.0) == withinRadius;
    return withinRadius
        ? newOrbit ? 1 : 0
        : newOrbit ? 3 : 2;
  }

  /**
   * Only sets the integrator step size; nothing moves until stepAndRecord.
   */
  private void advance(final double stepSize) {
    this.step.evolver.setStepSize(stepSize);
  }

  /**
   * One integrator step, plus a frame handoff when record is set. Never call it on the event
   * dispatch thread: the gates are released by SearchFrameTask running there.
   */
  private void stepAndRecord(final boolean record) {
    if (!assertionsOff && SwingUtilities.isEventDispatchThread()) throw new AssertionError();
    this.step.evolver.setState(this.path);
    final double dt = this.step.evolver.getStepSize();
    // The step size is positive. While reversed, the flipped velocities move path backward, so
    // elapsed decreases.
    this.elapsed += this.reversed ? -dt : dt;
    if (record && !this.cancelled) {
      if (!assertionsOff && SwingUtilities.isEventDispatchThread()) throw new AssertionError();
      // startGate holds back until the previous frame's refresh is done. stopGate holds until
      // publishState has read path, so path is not stepped mid-copy.
      this.startGate.acquire();
      SwingUtilities.invokeLater(this.finishTask);
      this.stopGate.acquire();
    }
  }

  /**
   * Self-inverse: a second call restores every velocity.
   */
  private void flipVelocities(final Cluster cl) { // reverse velocity of particles, recursing into sub-clusters
    PointMass bl;
    bl = cl.head.next;
    while (bl != null) {
      if (bl.active) this.flipVelocities((Cluster) bl);
      else {
        final Particle p1 = (Particle) bl;
        p1.vx = -p1.vx;
        p1.vy = -p1.vy;
        p1.vz = -p1.vz;
      }
      bl = bl.next;
    }
  }

  // copies the search state into the simulation, with velocities in their true direction
  static void publishState(final SearchThread search) {
    if (!assertionsOff && !SwingUtilities.isEventDispatchThread()) throw new AssertionError();
    // Flipped back after load so the search continues in its own direction. Callers run while the
    // search thread is blocked on stopGate or in invokeAndWait.
    if (search.reversed) search.flipVelocities(search.path);
    search.simulation.load(search.path, search.elapsed);
    if (search.reversed) search.flipVelocities(search.path);
  }

  static void refreshView(final SearchThread search) {
    if (!assertionsOff && !SwingUtilities.isEventDispatchThread()) throw new AssertionError();
    search.simulation.refresh();
  }
}

package syvidor;

/** Find the closest approach between two elliptical orbits.
 */
public final class EllipticOrbitIntersectionSolver extends OrbitIntersectionSolver
{
   /** Internal copy of start elements being solved. */
   private Orbit startElements = new Orbit();
   /** Internal copy of end elements being solved. */
   private Orbit endElements = new Orbit();
   /** Trial orbit. */
   private OrbitPairDistance workingA = new EllipticOrbitPairDistance();
   /** Trial orbit. */
   private OrbitPairDistance workingB = new EllipticOrbitPairDistance();
   /** Candidate solution orbits. */
   private OrbitPairDistance candidates[] = new OrbitPairDistance[5];
   /** Number of candidate solution orbits. */
   private int candidateCount;
   /** Difference of squared distances below which 2 candidates coincide. */
   private double searchRadiusSq;

   /** Create solver instance. */
   public EllipticOrbitIntersectionSolver()
   {
      // The five candidate states are allocated once here and reused by every call to solve.
      int i;
      for (i=candidates.length;--i>=0;)
         candidates[i] = new EllipticOrbitPairDistance();
   }
   protected final void finalize() throws Throwable {super.finalize();}
   public final String toString() { return getClass().getName(); }

   /** Find the positions of least distance between two orbits.
    * Both orbits must be elliptical and <var>observer</var> must be null
    * or the origin, from which this solver measures; otherwise the superclass
    * solves the problem.
    * @param orbitA  first orbit
    * @param orbitB  second orbit
    * @param observer  the observer, or null for the origin
    * @return best solution found
    */
   public final Solution solve
   (
      Orbit orbitA, Orbit orbitB, Vector3 observer
   )
   {
      // Only the elliptical case is handled here. Parabolic or hyperbolic orbits, or an observer
      // away from the origin, go to the superclass.
      if (!(orbitA.eccentricity < 1.0d  &&
            orbitB.eccentricity < 1.0d  &&
            (observer == null || observer.isZero())))
      {
         return super.solve(orbitA, orbitB, observer);
      }
      if (orbitA.eccentricity >= 1.0d  ||
          orbitB.eccentricity >= 1.0d)
         throw new IllegalArgumentException();

      // Copy original orbits
      startElements.copyFrom(orbitA);
      endElements.copyFrom(orbitB);

      // Limit eccentricities to nominal minimum
      if (startElements.eccentricity < 1e-06)
         startElements.setEccentricity(1e-06);
      if (endElements.eccentricity < 1e-06)
         endElements.setEccentricity(1e-06);

      // Place first orbit in the x-y plane with its periapsis on the x axis
      DoubleTriple angles = new DoubleTriple(
         startElements.ascendingNode,
         startElements.inclination,
         /*argumentOfPeriapsis*/
         startElements.longitudeOfPeriapsis - startElements.ascendingNode);
      // The rotation is built from the first orbit's angles before they are zeroed below. Doing
      // the zeroing first would lose them.
      Matrix3x3 alignEndOrbit = new Matrix3x3(angles);
      // EllipticOrbitPairDistance.setOrbits throws unless inclination, node and longitude of periapsis are
      // exactly 0.0.
      startElements.setInclination(0.0d);
      startElements.setAscendingNode(0.0d);
      startElements.setLongitudeOfPeriapsis(0.0d);
      // This expresses the second orbit in the frame where the first lies in the x-y plane with
      // its periapsis on +x.
      endElements.applyTransform(alignEndOrbit);

      // Set elements of working orbits
      workingA.setOrbits(startElements, endElements);
      workingB.setOrbits(startElements, endElements);
      for (int i=candidates.length; --i>=0; )
         this.candidates[i].setOrbits(startElements, endElements);
      // Threshold below which 2 solutions are not distinct
      this.searchRadiusSq =
         0.01
         * Math.min(startElements.semiMajorAxis,
         endElements.semiMajorAxis);
      // This is the square of 1% of the smaller semi-major axis, compared with differences of
      // squared distances. For example, 1.5e11 gives 1.5e9, which squares to 2.25e18.
      this.searchRadiusSq *= this.searchRadiusSq;

      // Set best candidate
      collectCandidates();
      ensureCandidates();
      OrbitPairDistance best = bestCandidate();
      refine(best, 0.14, 1e-14);
      // The result is one of the reused candidate instances, so the next solve on this solver
      // overwrites it.
      return best;
   }

   /** Find distinct kernels of local minima.
    */
   private void collectCandidates()
   {
      // The 53 samples of 0.11855 rad span one full turn (53 × 0.11855 ≈ 6.2832). Each pass tests
      // the middle one of three consecutive samples.
      OrbitPairDistance current, incoming;
      // Sample the second orbit's anomaly around the full circle and keep
      // samples that are local minima of distance.
      incoming = workingA;
      current = workingB;
      // Priming with samples at -2 and -1 steps lets the first pass test -1 step, which is the
      // same point as sample 52. This way the whole circle is covered.
      incoming.setSecondAnomaly(-0.2371013323463995);
      double lastDist = incoming.getDistanceSquared();
      incoming.setSecondAnomaly(-0.11855066617319975);
      this.candidateCount = 0;
      for (int i=0; i<53; ++i)
      {
         // If incoming point may be locally optimum
         // w.r.t. its neighbours
         current.setSecondAnomaly(0.11855066617319975 * i);
         // With <=, equal neighbours both count, so a flat stretch can record several candidates.
         if (this.candidateCount < this.candidates.length
          && incoming.getDistanceSquared() <= lastDist
          && incoming.getDistanceSquared() <= current.getDistanceSquared())
            // Set new unique current point
            this.candidates[this.candidateCount++].setSecondAnomaly
               (incoming.getTrueAnomaly2());
         // So next incoming point can be tested as potential local minimum
         lastDist = incoming.getDistanceSquared();
         // Reuse incoming point as next current point
         OrbitPairDistance swap;
         // After the swap, incoming already holds the next sample to test, so its distance is not
         // recomputed.
         swap = incoming;
         incoming = current;
         current = swap;
      }
   }

   /** If fewer than 2 candidates, set defaults.
    */
   private void ensureCandidates()
   {
      // Four evenly spaced defaults at pi/4, 3pi/4, 5pi/4 and 7pi/4 replace a scan that found
      // fewer than two minima.
      if (this.candidateCount < 2)
      {
         this.candidateCount = 4;
         for (int i=0;i<this.candidateCount;++i)
            this.candidates[i].setSecondAnomaly((0.25d + 0.5d * i) * Math.PI);
      }
   }

   /** Refine each candidate orbit position and distance
    * and choose the kernel with the least distance.
    */
   private OrbitPairDistance bestCandidate()
   {
      // This runs at most two passes. After a restart candidateCount is 4, so the coincidence test
      // fails and the loop ends.
      do
      {
         for (int i=0; i<this.candidateCount; ++i)
            refine(this.candidates[i], 0.07, 1e-05);
         // Two candidates whose squared distances differ by less than searchRadiusSq are taken to
         // be the same minimum.
         if (this.candidateCount == 2  &&
             Math.abs(this.candidates[0].getDistanceSquared()
               - this.candidates[1].getDistanceSquared()) < this.searchRadiusSq)
         {
            // Candidates coincide; restart from default candidates
            this.candidateCount = 1;
            ensureCandidates();
         }
         else
            break;
      }
      while (true);

      // Ties keep the lower-indexed candidate.
      OrbitPairDistance best = this.candidates[0];
      for (int i=1; i<this.candidateCount; ++i)
         if (this.candidates[i].getDistanceSquared()
           < best.getDistanceSquared())
            best = this.candidates[i];
      return best;
   }

   /** Gradient search.
    * @param orbit         Orbital position to be optimized.
    * @param initialStep  Initial step size.
    * @param minStep  Minimum step size.
    */
   private static void refine(OrbitPairDistance orbit, final double initialStep,
      final double minStep)
   {
      // This is a pattern search over a 3 by 3 grid of (first anomaly, second anomaly) offsets of
      // size step. It moves to the best improving neighbour and shrinks the step by 0.16 when none
      // improves. Starting from 0.07, five shrinks take it below 1e-05.
      double step = initialStep;
      double trueAnom1 = orbit.getTrueAnomaly1();
      double trueAnom2 = orbit.getTrueAnomaly2();
      double distance = orbit.getDistanceSquared();

      // Directions of the last move; all set means no preferred direction.
      boolean northLimited=true, eastLimited=true, southLimited=true,
         westLimited=true;
      // While search step is not below the required minimum size.
      while (step >= minStep)
      {
         // Count flagged directions
         int gradientCount = 0;
         // The flags are either all four set or at most one vertical and one horizontal, so the
         // count is 1, 2 or 4.
         if (westLimited)  ++gradientCount;
         if (eastLimited)  ++gradientCount;
         if (southLimited) ++gradientCount;
         if (northLimited) ++gradientCount;
         // Region extent in first anomaly
         int xLimitLo = -1, xLimitHi = 1;
         // Region extent in second anomaly
         int yLimitLo = -1, yLimitHi = 1;
         // If a single direction is flagged, search only on that side
         if (gradientCount == 1)
         {
            // With one flag set, only the row or column on the side of the last move is searched,
            // which is three neighbours.
            if (northLimited)
               yLimitHi = -1;
            if (southLimited)
               yLimitLo = 1;
            if (westLimited)
               xLimitHi = -1;
            if (eastLimited)
               xLimitLo = 1;
         }
         // For a diagonal move, exclude neighbours away from that corner.
         boolean inhibitNW = false;
         boolean inhibitSW = false;
         boolean inhibitSE = false;
         boolean inhibitNE = false;
         // With two flags set, the last move was diagonal. The skip test below keeps only the five
         // neighbours in that move's row and column.
         if (gradientCount == 2)
         {
            if (southLimited && eastLimited)  inhibitSW = true;
            if (southLimited && westLimited)  inhibitSE = true;
            if (northLimited && eastLimited)  inhibitNW = true;
            if (northLimited && westLimited)  inhibitNE = true;
         }

         // Save start position.
         double initTrueAnom1 = trueAnom1;
         double initTrueAnom2 = trueAnom2;

         // If both stay 0, no neighbour beat the current distance.
         int northCost=0, eastCost=0;

         // Test all gradients in search region; select the least.
         for (int x=xLimitLo; x<=xLimitHi; ++x)
         for (int y=yLimitLo; y<=yLimitHi; ++y)
         {
            // Skip unwanted gradients
            if ((gradientCount == 2)  && (
               (y != -1 && ((x != 1 && inhibitNW) || (x != -1 && inhibitNE))) ||
               (y !=  1 && ((x != 1 && inhibitSW) || (x != -1 && inhibitSE)))))
               continue;
            // Skip current position gradient
            if (y == 0 && x == 0)
               continue;
            // If gradient improves solution
            double nextTrueAnom1 = initTrueAnom1 + x * step;
            double nextTrueAnom2 = initTrueAnom2 + y * step;
            // Each probe moves the orbit, so the best point is restored after the loop.
            orbit.setAnomalies(nextTrueAnom1, nextTrueAnom2);
            // The new distance must be strictly smaller than the best found so far. That makes the
            // last recorded offset the best of the scan.
            if (distance > orbit.getDistanceSquared())
            {
               // Update best trueAnomalies and costs
               trueAnom1 = orbit.getTrueAnomaly1();
               trueAnom2 = orbit.getTrueAnomaly2();
               distance = orbit.getDistanceSquared();
               northCost = y;
               eastCost = x;
            }
         }
         // If no neighbour improved the solution
         if (northCost == 0 && eastCost == 0)
         {
            // Resetting all flags returns to the full eight-neighbour search at the smaller step.
            northLimited =
            eastLimited  =
            southLimited =
            westLimited  = true;
            // Reduce search region
            step *= 0.16;
         }
         else
         {
            // Otherwise, continue searching in the direction of the move.
            northLimited = northCost == -1;
            southLimited = northCost ==  1;
            westLimited  =  eastCost == -1;
            eastLimited  =  eastCost ==  1;
         }
      }
      // Orbit position to optimum offsets found.
      orbit.setAnomalies(trueAnom1, trueAnom2);
   }
}

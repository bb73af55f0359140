/*
 * Finds the first time within a step at which two spheres' centres come within the sum of their
 * radii. timeOfImpact copies the relative position and velocity and a Correction's terms into
 * fields, then solve dispatches on the mode fixed at construction. Relative position is modelled
 * as rel + relV*t + (t/duration)^2*acc over [0, completionTime]. EDGE_IN_EDGE treats the path
 * between the two end positions as a straight segment and intersects it with the ball. SUB_MOTION
 * classifies approach and contact at both ends, then combines bisection with a short Newton
 * refinement. Because every query writes shared fields, one instance cannot serve two callers at
 * once.
 */
package syvidor;

/**
 * <p>Title: CollisionTimeSolver</p> <p>Description: Calculates the time of
 * collision for two Body objects.</p>
 */
public final class CollisionTimeSolver {

    public final static int EDGE_IN_EDGE = 0;
    public final static int SUB_MOTION = 1;
    /**
     * Fixed at construction; solve switches on it.
     */
    private int mode;
    /**
     * Length of the step; invDuration is its cached reciprocal and is updated only through
     * setDuration.
     */
    double duration;
    private double invDuration;
    /**
     * Search window; timeOfImpact sets it to [0, completionTime].
     */
    double tMin;
    double tMax;
    double radiusSum;
    /**
     * q minus p at time 0.
     */
    double relX;
    double relY;
    double relZ;
    double relVx;
    double relVy;
    double relVz;
    /**
     * From the Correction: acc is the extra offset reached at t = duration, scaled by
     * (t/duration)^2; jerk is added to the relative velocity in the approach test, scaled by
     * t/duration.
     */
    double accX;
    double accY;
    double accZ;
    double jerkX;
    double jerkY;
    double jerkZ;

    public CollisionTimeSolver () {
        this(EDGE_IN_EDGE);
    }

    /**
     * <p>Constructor</p>
     *
     * @param mode int, EDGE_IN_EDGE or SUB_MOTION
     */
    public CollisionTimeSolver (final int mode) {
        // Any value other than the two mode constants is refused.
        if (mode != EDGE_IN_EDGE && mode != SUB_MOTION) throw new IllegalArgumentException();
        this.mode = mode;
        // Gives invDuration a valid value before any setDuration call.
        setDuration(1.0);
    }

    @Override
    protected final void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString () {
        return getClass().getName();
    }

    public final void setDuration (final double duration) {
        // Keeps invDuration in step with duration; zero or negative values are refused.
        if (duration <= 0.0) throw new IllegalArgumentException();
        this.duration = duration;
        this.invDuration = 1.0 / duration;
    }

    /**
     * <p>Method: timeOfImpact: Computes the time of collision for one pair of
     * bodies.</p>
     *
     * @param p Particle
     * @param q Particle
     * @param completionTime double
     * @param correction Correction
     * @return double, NaN if there is no collision
     */
    public final double timeOfImpact (final Particle p, final Particle q, final double completionTime, final Correction correction) {
        // These checks run only when assertions are enabled for this class.
        if (!assertionsOff && !(0.0 <= duration)) throw new AssertionError("0.0 is not in the interval [0.0, " + duration + "]");
        if (!assertionsOff && !(0.0 <= completionTime && completionTime <= duration)) throw new AssertionError(completionTime + " is not in the interval [0.0, " + duration + "]");
        if (!assertionsOff && !(0.0 <= completionTime)) throw new AssertionError("tMin > tMax (" + 0.0 + " > " + completionTime + ")");
        tMin = 0.0;
        tMax = completionTime;
        radiusSum = p.radius + q.radius;
        relX = q.x - p.x;
        relY = q.y - p.y;
        relZ = q.z - p.z;
        relVx = q.vx - p.vx;
        relVy = q.vy - p.vy;
        relVz = q.vz - p.vz;
        accX = correction.x;
        accY = correction.y;
        accZ = correction.z;
        jerkX = correction.vx;
        jerkY = correction.vy;
        jerkZ = correction.vz;
        // Returns NaN for no collision, otherwise a time in [0, completionTime].
        return solve();
    }

    /**
     * <p>Method: solve</p>
     *
     * @return double
     */
    final double solve () {
        switch (mode) {
        case EDGE_IN_EDGE:
            return solveForEdgeInEdge();
        case SUB_MOTION:
            return solveForSubMotion();
        default:
            throw new AssertionError();
        }
    }

    private double solveForEdgeInEdge () {
        final CollisionTimeSolver my = this;
        final double radius = my.radiusSum;

        // Squared fraction of the step at each end; with tMin 0, uMin is 0, and at tMax =
        // duration, uMax is 1.
        final double uMin = (my.tMin * my.invDuration) * (my.tMin * my.invDuration);
        final double uMax = (my.tMax * my.invDuration) * (my.tMax * my.invDuration);
        final double nxA = my.relX + my.relVx * my.tMin + uMin * my.accX;
        final double nxB = my.relX + my.relVx * my.tMax + uMax * my.accX;
        // Per-axis rejection: if both ends lie above +radius, or both below -radius, on one axis,
        // the segment cannot reach the ball. With radius 1, x values 3 and 2 return NaN.
        if (nxA > radius && nxB > radius) {
            return Double.NaN;
        } else if (nxA < -radius && nxB < -radius) {
            return Double.NaN;
        }
        final double nyA = my.relY + my.relVy * my.tMin + uMin * my.accY;
        final double nyB = my.relY + my.relVy * my.tMax + uMax * my.accY;
        if (nyA > radius && nyB > radius) {
            return Double.NaN;
        } else if (nyA < -radius && nyB < -radius) {
            return Double.NaN;
        }
        final double nzA = my.relZ + my.relVz * my.tMin + uMin * my.accZ;
        final double nzB = my.relZ + my.relVz * my.tMax + uMax * my.accZ;
        if (nzA > radius && nzB > radius) {
            return Double.NaN;
        } else if (nzA < -radius && nzB < -radius) {
            return Double.NaN;
        }

        final double ABlessAA = nxA * nxB + nyA * nyB + nzA * nzB;
        final double dAA = nxA * nxA + nyA * nyA + nzA * nzA;
        // A·B > |A|² means A·(B−A) > 0, so the separation grows from the start of the segment and
        // this returns NaN.
        if (ABlessAA > dAA) {
            return Double.NaN;
        }
        final double radiusSq = radius * radius;
        final double dBB = nxB * nxB + nyB * nyB + nzB * nzB;
        boolean intersect;
        // The nearest point of the segment to the origin is interior only when A·B is below both
        // |A|² and |B|²; otherwise the nearer endpoint decides.
        if (ABlessAA >= (dAA < dBB ? dAA : dBB)) {
            intersect = (dAA < dBB ? dAA : dBB) < radiusSq;
        } else {
            final double dot = ABlessAA;
            // Squared line distance (|A|²|B|² − (A·B)²)/|B−A|², compared against radiusSq after
            // multiplying out the divisor, with |B−A|² written as dAA + dBB − 2·dot.
            intersect = dAA * dBB - dot * dot < (dAA + dBB - dot - dot) * radiusSq;
        }
        if (!intersect) {
            return Double.NaN;
        }

        final double t;
        // Already overlapping at the window start: the start is the impact time.
        if (dAA < radiusSq) {
            t = my.tMin;
        } else {
            final double mx = nxB - nxA;
            final double mY = nyB - nyA;
            final double mz = nzB - nzA;
            // Solves |A + f·m|² = r² as C f² + 2B f + (dAA − r²) = 0 and takes the smaller root.
            // Example: A=(3,0,0), B=(-1,0,0), r=1 gives m=(-4,0,0), B=-12, C=16, delta 576−512=64,
            // f=(24−8)/32=0.5.
            final double B = nxA * mx + nyA * mY + nzA * mz;
            final double C = mx * mx + mY * mY + mz * mz;
            final double B2 = B + B;
            final double delta = B2 * B2 - 4 * C * (dAA - radiusSq);
            final double factor;
            if (delta >= 0.0) {
                factor = ( -B2 - Math.sqrt(delta)) / (C + C);
            } else {
                // With a negative delta the parameter of closest approach, −B/C, is used instead.
                factor = -B2 / (C + C);
            }
            // Maps f from [0,1] onto the window.
            t = my.tMin + factor * (my.tMax - my.tMin);
        }
        if (!assertionsOff && !(my.tMin <= t && t <= my.tMax)) throw new AssertionError();
        return t;
    }

    private double solveForSubMotion () {
        final CollisionTimeSolver my = this;
        // Not approaching at the start but approaching at the end means the pair turns towards
        // each other inside the window; only contact at the end makes that a collision.
        if (!my.approachingAtStart()) {
            if (my.approachingAtEnd()) {
                if (my.contactAtEnd()) {
                    // A collision in (tMin, tMax)
                    double t = my.bisectRoot(my.tMin, my.tMax);
                    if (my.isInContact(t)) {
                        return t;
                    } else {
                        // bisectRoot returns the approaching side of the turn, which meets
                        // newtonRoot's precondition unless that point is already in contact.
                        return my.newtonRoot(t, my.tMax);
                    }
                } else {
                    return Double.NaN;
                }
            } else {
                return Double.NaN;
            }
        } else {
            if (!assertionsOff && !my.approachingAtStart()) throw new AssertionError();
            if (my.contactAtStart()) {
                // Approaching and touching at the window start: the start is the impact time.
                return my.tMin;
            } else {
                if (!assertionsOff && !(my.approachingAtStart() && !my.contactAtStart())) throw new AssertionError();
                if (my.contactAtEnd()) {
                    // A collision in (tMin, tMax)
                    return my.newtonRoot(my.tMin, my.tMax);
                } else {
                    if (!assertionsOff && !(my.approachingAtStart() && !my.contactAtStart() && !my.contactAtEnd())) throw new AssertionError();
                    if (my.approachingAtEnd()) {
                        // Approaching at both ends without contact at either end returns NaN; the
                        // window's interior is not searched.
                        return Double.NaN;
                    } else {
                        if (!assertionsOff && !(my.approachingAtStart() && !my.contactAtStart() && !my.contactAtEnd() && !my.approachingAtEnd())) throw new AssertionError();
                        // A possible collision in (tMin, tMax)
                        return my.bisectBoundary(my.tMin, my.tMax);
                    }
                }
            }
        }
    }

    /**
     * Halves [tMin, tMax] while keeping "not approaching" at the low end and "approaching" at the
     * high end. It stops when no double lies between the ends and returns the high end, the
     * earliest time found that is approaching.
     */
    private double bisectRoot (double tMin, double tMax) {
        final CollisionTimeSolver my = this;
        // Invariants: not approaching at tMin, approaching at tMax
        for (;;) {
            // Check invariants:
            if (!assertionsOff && !(my.isApproaching(tMin) == false)) throw new AssertionError();
            if (!assertionsOff && !(my.isApproaching(tMax) == true)) throw new AssertionError();
            final double tMid = 0.5 * (tMin + tMax);
            if (tMid == tMin || tMid == tMax) {
                break;
            }
            if (my.isApproaching(tMid)) {
                tMax = tMid;
            } else {
                tMin = tMid;
            }
        }
        return tMax;
    }

    /**
     * Newton's method on f(t) = (|d(t)|² − R²)/2 with f'(t) = d·d', where d' = relV +
     * 2t/duration²·acc without the jerk term. It runs exactly four steps from the midpoint, clamps
     * each step into [tMin, tMax], and does not recheck contact. Example: rel=(3,0,0),
     * relV=(-1,0,0), R=1, start t=1: steps give 1.75, then 1.975, towards the root 2.
     */
    private double newtonRoot (final double tMin, final double tMax) {
        final CollisionTimeSolver my = this;
        // Invariants:
        if (!assertionsOff && !(my.tMin <= tMin)) throw new AssertionError();
        if (!assertionsOff && !(tMin < tMax)) throw new AssertionError();
        if (!assertionsOff && !(tMax <= my.tMax)) throw new AssertionError();
        if (!assertionsOff && !(my.isApproaching(tMin) == true)) throw new AssertionError();
        if (!assertionsOff && !(my.isInContact(tMin) == false)) throw new AssertionError();
        if (!assertionsOff && !(my.isInContact(tMax) == true)) throw new AssertionError();
        double t = 0.5 * (tMin + tMax);

        int iter = 4;
        while (--iter >= 0) {
            double u = t * my.invDuration;
            double uSq = u * u;
            final double x = my.relX + my.relVx * t + uSq * my.accX;
            final double y = my.relY + my.relVy * t + uSq * my.accY;
            final double z = my.relZ + my.relVz * t + uSq * my.accZ;
            final double d2 = x * x + y * y + z * z;

            double vx = my.relVx + 2 * u * my.invDuration * my.accX;
            double vy = my.relVy + 2 * u * my.invDuration * my.accY;
            double vz = my.relVz + 2 * u * my.invDuration * my.accZ;
            double s = 0.5 * (d2 - my.radiusSum * my.radiusSum) / (x * vx + y * vy + z * vz);

            t -= s;
            if (t < tMin) {
                t = tMin;
            } else if (t > tMax) {
                t = tMax;
            }
        }
        return t;
    }

    /**
     * Approaching at tBegin and receding at tEnd, with neither in contact, brackets the closest
     * approach. A touching midpoint hands [tBegin, tMid] to newtonRoot; otherwise the half still
     * holding the closest approach is kept. If the interval shrinks to adjacent doubles without
     * contact, the result is NaN.
     */
    private double bisectBoundary (double tBegin, double tEnd) {
        final CollisionTimeSolver my = this;
        for (;;) {
            if (!assertionsOff && !(my.tMin <= tBegin)) throw new AssertionError();
            if (!assertionsOff && !(tBegin < tEnd)) throw new AssertionError();
            if (!assertionsOff && !(tEnd <= my.tMax)) throw new AssertionError();
            if (!assertionsOff && !(my.isApproaching(tBegin) == true)) throw new AssertionError();
            if (!assertionsOff && !(my.isInContact(tBegin) == false)) throw new AssertionError();
            if (!assertionsOff && !(my.isApproaching(tEnd) == false)) throw new AssertionError();
            if (!assertionsOff && !(my.isInContact(tEnd) == false)) throw new AssertionError();

            final double tMid = 0.5 * (tBegin + tEnd);
            if (tMid == tBegin || tMid == tEnd) {
                break;
            }
            if (my.isInContact(tMid)) {
                return my.newtonRoot(tBegin, tMid);
            } else if (my.isApproaching(tMid)) {
                tBegin = tMid;
            } else {
                tEnd = tMid;
            }
        }
        return Double.NaN;
    }

    private boolean contactAtStart () {
        final CollisionTimeSolver my = this;
        return my.isInContact(my.tMin);
    }

    private boolean contactAtEnd () {
        final CollisionTimeSolver my = this;
        return my.isInContact(my.tMax);
    }

    /**
     * Evaluates the same position formula as elsewhere. The t == 0 and t == duration branches use
     * rel and rel + relV·duration + acc directly, with u² equal to 0 and 1. Axis checks reject
     * early before the squared distance, and exact touching counts as contact.
     */
    private boolean isInContact (final double t) {
        final CollisionTimeSolver my = this;

        if (!assertionsOff && !(0.0 <= t && t <= my.duration)) throw new AssertionError(t + " is not in the interval [0.0, " + my.duration + "]");

        if (t == 0.0) {
            if (my.relX > my.radiusSum || my.relX < -my.radiusSum) {
                return false;
            } else if (my.relY > my.radiusSum || my.relY < -my.radiusSum) {
                return false;
            } else if (my.relZ > my.radiusSum || my.relZ < -my.radiusSum) {
                return false;
            } else {
                return my.relX * my.relX + my.relY * my.relY + my.relZ * my.relZ <= my.radiusSum * my.radiusSum;
            }
        } else if (t == my.duration) {
            double x = my.relX + my.relVx * my.duration + my.accX;
            if (x > my.radiusSum || x < -my.radiusSum) {
                return false;
            }
            double y = my.relY + my.relVy * my.duration + my.accY;
            if (y > my.radiusSum || y < -my.radiusSum) {
                return false;
            }
            double z = my.relZ + my.relVz * my.duration + my.accZ;
            if (z > my.radiusSum || z < -my.radiusSum) {
                return false;
            }

            return x * x + y * y + z * z <= my.radiusSum * my.radiusSum;
        } else {
            double u = t * my.invDuration;
            double uSq = u * u;
            double x = my.relX + my.relVx * t + uSq * my.accX;
            if (x > my.radiusSum || x < -my.radiusSum) {
                return false;
            }
            double y = my.relY + my.relVy * t + uSq * my.accY;
            if (y > my.radiusSum || y < -my.radiusSum) {
                return false;
            }
            double z = my.relZ + my.relVz * t + uSq * my.accZ;
            if (z > my.radiusSum || z < -my.radiusSum) {
                return false;
            }

            return x * x + y * y + z * z <= my.radiusSum * my.radiusSum;
        }
    }

    private boolean approachingAtStart () {
        final CollisionTimeSolver my = this;
        return my.isApproaching(my.tMin);
    }

    private boolean approachingAtEnd () {
        final CollisionTimeSolver my = this;
        return my.isApproaching(my.tMax);
    }

    /**
     * Approaching means the relative position dotted with the relative velocity is at most 0, so
     * zero relative velocity counts as approaching. The velocity adds jerk scaled by t/duration,
     * none at 0 and all of it at duration. Example: rel=(3,0,0), relV=(-1,0,0) at t 0 gives −3,
     * approaching.
     */
    private boolean isApproaching (final double t) {
        final CollisionTimeSolver my = this;

        if (!assertionsOff && !(0.0 <= t && t <= my.duration)) throw new AssertionError(t + " is not in the interval [0.0, " + my.duration + "]");

        if (t == 0.0) {
            return my.relX * my.relVx + my.relY * my.relVy + my.relZ * my.relVz <= 0.0;
        } else if (t == my.duration) {
            final double x = my.relX + my.relVx * my.duration + my.accX;
            final double y = my.relY + my.relVy * my.duration + my.accY;
            final double z = my.relZ + my.relVz * my.duration + my.accZ;

            return x * (my.relVx + my.jerkX) + y * (my.relVy + my.jerkY) + z * (my.relVz + my.jerkZ) <= 0.0;
        } else {
            final double vFactor = t * my.invDuration;
            final double u = vFactor;
            final double uSq = u * u;
            final double x = my.relX + my.relVx * t + uSq * my.accX;
            final double y = my.relY + my.relVy * t + uSq * my.accY;
            final double z = my.relZ + my.relVz * t + uSq * my.accZ;

            return x * (my.relVx + vFactor * my.jerkX) + y * (my.relVy + vFactor * my.jerkY) + z * (my.relVz + vFactor * my.jerkZ) <= 0.0;
        }
    }

    /**
     * Read once at class load from the class's desired assertion status; every manual check above
     * is skipped when it is true.
     */
    static final boolean assertionsOff = !CollisionTimeSolver.class.desiredAssertionStatus();
}

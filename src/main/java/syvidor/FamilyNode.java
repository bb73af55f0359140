/*
 * Keeps a tree of bodies in which each node holds its body in slot 0, its child nodes in slots 1
 * and up, and a parent link whose segment is the parent node, or null for a root. Each node's
 * position and velocity are relative to the parent's centroid and moment, and the orbit is derived
 * from them with getMu. toLocalFrame turns the node's global location and motion into that local
 * state and then refreshes the orbit. updateFromOrbit goes the other way, from orbit to local
 * state to global records. Adding and removing children keeps each child's parent link pointing at
 * the node that holds it.
 */
package syvidor;

/**************************************************************************
* A tree node representing a single body together with its child nodes.
* <p>
* FamilyNode stores a body (see class CelestialBody), a link to its parent node
* (see class CentroidEstimator), a kinematic state and an orbit. The
* kinematic state is given with respect to the parent node rather than
* with respect to absolute space.
**************************************************************************/

public final class FamilyNode
    extends BodySystem
    implements Comparable
{
    private CelestialBody properties;
    private CentroidEstimator parentLink = new CentroidEstimator();
    private DoubleTimedState kinematics = new DoubleTimedState();
    private OrbitalElements orbit = new OrbitalElements();
    // Slot 0 stands for the body itself; children occupy slots 1 to childCount - 1.
    private FamilyNode[] children;
    /**
     * Counts the body slot too, so it starts at 1 and a node without children has childCount 1.
     * The loops written as --i > 0 visit indices childCount - 1 down to 1.
     */
    private int childCount;
    private VersionNumber state = new VersionNumber();
    /**
     * Not carried into clones; clone sets it to null.
     */
    private Object userData;

    public FamilyNode()
    {
        // Ten slots, one of which is the body slot.
        this(new CelestialBody(), 10);
    }

    /**
     * Creates a node with room for the body itself only.
     */
    public FamilyNode(byte b)
    {
        // The byte value is ignored and only selects this overload. The array gets a single slot,
        // so the first addChild grows it to max(1 << 1, 10) = 10 slots.
        this(new CelestialBody(), 1);
    }

    public FamilyNode(CelestialBody properties)
    {
        this(properties, 10);
    }

    private FamilyNode(CelestialBody properties, int initialCap)
    {
        this.properties = properties;
        children = new FamilyNode[ initialCap ];
        // Set to 1 even though no child exists yet, because slot 0 counts as the body.
        childCount = 1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Requires the exact same class, not just a FamilyNode subtype.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        FamilyNode rhs = (FamilyNode) obj;

        // Only the body and the child count are compared here. Kinematics, orbit, parent link and
        // user data play no part.
        if (!(properties.equals(rhs.properties) && childCount == rhs.childCount)) {
            return false;
        }

        // Children are compared pairwise at equal indices and recursively, so two nodes whose
        // children match in a different order are unequal.
        for (int i = childCount; --i > 0;) {
            if (!children[i].equals(rhs.children[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final Object clone()
    {
        FamilyNode copy = (FamilyNode) super.clone();

        // Each owned object is replaced by its own clone so that the copy can be changed
        // independently.
        copy.properties = (CelestialBody) copy.properties.clone();
        // The array is cloned first so that the copy's slots can be replaced without touching the
        // original's array.
        copy.children = copy.children.clone();

        for (int i = copy.childCount; --i > 0;) {
            copy.children[i] = (FamilyNode) copy.children[i].clone();
            // Each cloned child is re-pointed at the copy, so the copied subtree links to its own
            // root rather than to the original node.
            copy.children[i].parentLink.setSegmentRaw(copy);
        }

        // Cloned after the children have been handled; this is the copy's own link toward its
        // parent, not the links of its children.
        copy.parentLink = (CentroidEstimator) copy.parentLink.clone();
        copy.kinematics = (DoubleTimedState) copy.kinematics.clone();
        copy.orbit = (OrbitalElements) copy.orbit.clone();
        copy.state = (VersionNumber) copy.state.clone();
        copy.userData = null;
        return copy;
    }

    /**
     * The visitor goes to the body and then recursively to each child, last to first. For a
     * non-root node it also goes to the parent link and the local state, and the orbit is then
     * rebuilt from the transformed state so the two stay consistent.
     */
    public final void accept(RotationMatrix visitor)
    {
        properties.visit(visitor);

        for (int i = childCount; --i > 0;) {
            children[i].accept(visitor);
        }

        if (!isRoot()) {
            parentLink.transform(visitor);
            kinematics.visit(visitor);
            orbit.setFromState(getMu(), kinematics);
        }
    }

    /**
     * Unlike the rotation and affine variants, this one leaves kinematics and orbit untouched. A
     * non-root node passes the visitor only to its parent link.
     */
    public final void accept(Vector33 visitor)
    {
        properties.visit(visitor);

        for (int i = childCount; --i > 0;) {
            children[i].accept(visitor);
        }

        if (!isRoot()) {
            parentLink.transform(visitor);
        }
    }

    public final void accept(AffineTransform2 visitor)
    {
        properties.visit(visitor);

        for (int i = childCount; --i > 0;) {
            children[i].accept(visitor);
        }

        if (!isRoot()) {
            parentLink.transform(visitor);
            kinematics.visit(visitor);
            orbit.setFromState(getMu(), kinematics);
        }
    }

    /**
     * The parent link receives the visitor through setHandler rather than through transform, and
     * the kinematics and orbit are not touched.
     */
    public final void accept(MutableDouble visitor)
    {
        properties.visit(visitor);

        for (int i = childCount; --i > 0;) {
            children[i].accept(visitor);
        }

        if (!isRoot()) {
            parentLink.setHandler(visitor);
        }
    }

    @Override
    public final int getChildCount()
    {
        return childCount;
    }

    @Override
    public final boolean isEmpty()
    {
        return childCount == 0;
    }

    @Override
    public final CelestialObject getNode(int i)
    {
        // Index 0 stands for the body itself; indices 1 to childCount - 1 are child nodes.
        assert i >= 0 && i < childCount : i;

        if (i == 0) {
            return properties;
        }

        return children[i];
    }

    public final CelestialBody getProperties()
    {
        return properties;
    }

    public final FamilyNode getChild(int i)
    {
        assert i > 0 && i <= childCount : i;

        return children[i];
    }

    public final CentroidEstimator getParentLink()
    {
        return parentLink;
    }

    public final VersionNumber getState()
    {
        return state;
    }

    public final Object getUserData()
    {
        return userData;
    }

    public final FamilyNode getParent()
    {
        return parentLink.getSegment();
    }

    public final boolean isRoot()
    {
        // A node counts as a root exactly when its parent link has no segment.
        return parentLink.getSegment() == null;
    }

    public final boolean isAncestorOf(FamilyNode descendant)
    {
        // The walk starts at the descendant's parent, so a node is never its own ancestor, and a
        // null argument yields false.
        for (FamilyNode node = descendant; node != null;) {
            node = node.parentLink.getSegment();

            if (node == this) {
                return true;
            }
        }

        return false;
    }

    public final DoubleTimedState getKinematics()
    {
        return kinematics;
    }

    /** The position relative to the parent's centroid. */
    public final Position getPosition()
    {
        return kinematics.getPosition();
    }

    /** The velocity relative to the parent's moment. */
    public final Vector3 getVelocity()
    {
        return kinematics.getVelocity();
    }

    /** The orbital period; infinite for an open orbit. */
    public final double getPeriod()
    {
        double a = orbit.getSemiMajorAxis();

        // An eccentricity of 1 or more, which includes the parabolic case, is treated as open.
        if (orbit.getEccentricity() >= 1) {
            return Double.POSITIVE_INFINITY;
        }

        // Uses Kepler's third law, T = 2π√(a³/μ). For example, a = 1 and μ = 4π² give T =
        // 2π·√(1/(4π²)) = 1.
        return 2 * Math.PI * Math.sqrt(a * a * a / getMu());
    }

    public final OrbitalElements getOrbit()
    {
        return orbit;
    }

    // The element getters and setters, in the order of the element table and editor.

    public final double getSemiMajorAxis()
    {
        return orbit.getSemiMajorAxis();
    }

    public final double getEccentricity()
    {
        return orbit.getEccentricity();
    }

    public final double getInclination()
    {
        return orbit.getInclination();
    }

    public final double getAscendingNode()
    {
        return orbit.getAscendingNode();
    }

    /** The longitude of periapsis. */
    public final double getPeriapsisLongitude()
    {
        // The stored orbit value is returned unchanged. getArgPeriapsis derives its own result by
        // subtracting the ascending node from this same value.
        return orbit.getArgumentOfPeriapsis();
    }

    /** The true longitude. */
    public final double getTrueLongitude()
    {
        return orbit.getTrueLongitude();
    }

    /** The eccentric longitude. */
    public final double getEccentricLongitude()
    {
        // Adds the eccentric anomaly to the stored periapsis value and wraps the sum into the
        // positive range.
        return MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() + getEccentricAnomaly());
    }

    /** The mean longitude. */
    public final double getMeanLongitude()
    {
        return MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() + getMeanAnomaly());
    }

    /** The true anomaly. */
    public final double getTrueAnomaly()
    {
        // The true anomaly is the stored true longitude minus the stored periapsis value, wrapped
        // into the symmetric range.
        return MathUtil.wrapSymmetric(orbit.getTrueLongitude() - orbit.getArgumentOfPeriapsis());
    }

    /** The eccentric (or hyperbolic) anomaly. */
    public final double getEccentricAnomaly()
    {
        double e = orbit.getEccentricity();

        // Values of e below 1 use the elliptic conversion; e equal to 1 or greater uses the
        // hyperbolic one.
        if (e < 1) {
            return EllipticKepler.trueToEccentricAnomaly(getTrueAnomaly(), e);
        }

        return Kepler.trueToHyperbolic(getTrueAnomaly(), e);
    }

    /** The mean anomaly. */
    public final double getMeanAnomaly()
    {
        double e = orbit.getEccentricity();

        if (e < 1) {
            // The mean anomaly is built on top of getEccentricAnomaly, so it follows the same
            // elliptic or hyperbolic split.
            return EllipticKepler.meanFromEccentric(getEccentricAnomaly(), e);
        }

        return Kepler.hyperbolicSeries(getEccentricAnomaly(), e);
    }

    /** The argument of periapsis. */
    public final double getArgPeriapsis()
    {
        return MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() - orbit.getAscendingNode());
    }

    /**
     * Gravitational constant times the mass of this body, plus that of the parent if there is one.
     */
    public final double getMu()
    {
        // When the link is non-empty, the parent's weight joins this body's mass. A mass m with
        // parent weight W gives μ = G(m + W).
        if (parentLink.isEmpty()) {
            return 6.6725985E-11D * getMass();
        } else {
            return 6.6725985E-11D * (getMass() + parentLink.getWeight());
        }
    }

    public final void setUserData(Object userData)
    {
        this.userData = userData;
    }

    /** Sets the semi-major axis that gives this period. */
    public final void setPeriod(double period)
    {
        // Inverts getPeriod by computing a = cbrt(μ (T/2π)²). With T = 2π and μ = 1, n = 1 and a =
        // 1. The result depends on the current getMu, so the parent link should already be in
        // place.
        double n = period / (2 * Math.PI);

        orbit.setSemiMajorAxis(Math.cbrt(getMu() * n * n));
    }
    
    public final void setSemiMajorAxis(double au)
    {
        orbit.setSemiMajorAxis(au);
    }
    
    public final void setEccentricity(double ecc)
    {
        orbit.setEccentricity(ecc);
    }
    
    public final void setInclination(double deg)
    {
        orbit.setInclination(deg);
    }
    
    /** Sets the ascending node. */
    public final void setAscendingNode(double deg)
    {
        orbit.setAscendingNode(deg);
    }
    
    /** Sets the longitude of periapsis. */
    public final void setPeriapsisLongitude(double deg)
    {
        orbit.setArgumentOfPeriapsis(deg);
    }
    
    /** Sets the true longitude. */
    public final void setTrueLongitude(double deg)
    {
        orbit.setTrueLongitude(deg);
    }
    
    /** Sets the eccentric longitude. */
    public final void setEccentricLongitude(double days)
    {
        // The stored periapsis value is subtracted and the result wrapped. It then passes through
        // setEccentricAnomaly and setTrueAnomaly, so it ends up stored as a true longitude.
        setEccentricAnomaly(MathUtil.wrapSymmetric(days - orbit.getArgumentOfPeriapsis()));
    }
    
    /** Sets the mean longitude. */
    public final void setMeanLongitude(double au)
    {
        setMeanAnomaly(MathUtil.wrapSymmetric(au - orbit.getArgumentOfPeriapsis()));
    }
    
    /** Sets the true anomaly. */
    public final void setTrueAnomaly(double ep)
    {
        // Only the true longitude is stored; the anomaly is held implicitly as the true longitude
        // minus the periapsis value.
        orbit.setTrueLongitude(MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() + ep));
    }
    
    /** Sets the eccentric (or hyperbolic) anomaly. */
    public final void setEccentricAnomaly(double au)
    {
        double e = orbit.getEccentricity();

        // The eccentricity at the time of the call picks the conversion, so it should be set
        // before any anomaly or longitude that depends on it.
        setTrueAnomaly((e < 1) ? EllipticKepler.eccentricToTrueAnomaly(au, e) : Kepler.hyperbolicToTrue(au, e));
    }
    
    /** Sets the mean anomaly. */
    public final void setMeanAnomaly(double au)
    {
        double e = orbit.getEccentricity();

        // Solves Kepler's equation for the eccentric or hyperbolic anomaly, and that result then
        // goes through the same conversion to a true longitude.
        setEccentricAnomaly((e < 1) ? EllipticKepler.solveKepler(au, e) : Kepler.solveHyperbolic(au, e));
    }
    
    /** Sets the argument of periapsis. */
    public final void setArgPeriapsis(double ep)
    {
        // Stores the ascending node plus the given argument, wrapped positive, which is the
        // reverse of getArgPeriapsis.
        orbit.setArgumentOfPeriapsis(MathUtil.wrapPositive(orbit.getAscendingNode() + ep));
    }

    public final void recomputeOrbit()
    {
        orbit.setFromState(getMu(), kinematics);
    }

    /**
     * Sets the internal kinematic values to be with respect to the parent node's centroid and moment,
     * or to NaN if there is no parent, then recomputes the orbit.
     */
    public final void toLocalFrame()
    {
        FamilyNode node = this;

        // Without a parent there is no reference frame, so the state becomes all NaN and the orbit
        // rebuilt from it follows.
        if (node.parentLink.isEmpty()) {
            node.kinematics.getPosition().set(Double.NaN, Double.NaN, Double.NaN);
            node.kinematics.getVelocity().set(Double.NaN, Double.NaN, Double.NaN);
        } else {
            Position gp = node.getLocation();
            Position centroid = node.parentLink.getCentroid();

            // The position becomes the global location minus the parent centroid. The velocity is
            // taken from the node's motion, and the parent's moment is then subtracted from it.
            node.kinematics.getPosition().set(
                gp.getX() - centroid.getX(), gp.getY() - centroid.getY(), gp.getZ() - centroid.getZ());
            ((Vector3) node.kinematics.getVelocity().transform((Object) node.getMotion()))
                .subtract(node.parentLink.getMoment());
        }

        // Runs last so the orbit reflects the state that has just been written.
        recomputeOrbit();
    }

    /**
     * Transforms this node's local position and velocity relative to the parent node to global space coordinates.
     */
    public final void syncToRecords()
    {
        ((Position) getLocation().transform((Object) parentLink.getCentroid()))
            .addComponents(kinematics.getPosition().getX(), kinematics.getPosition().getY(), kinematics.getPosition().getZ());
        ((Vector3) getMotion().transform((Object) parentLink.getMoment()))
            .add(kinematics.getVelocity());
    }

    /**
     * Recomputes the local state from the orbit, then does the same as syncToRecords.
     */
    public final void updateFromOrbit()
    {
        FamilyNode node = this;

        // The orbit first overwrites the local state; syncToRecords then turns that fresh state
        // into global location and motion, so the order matters.
        node.orbit.toState(node.getMu(), node.kinematics);
        syncToRecords();
    }

    public final void addChild(FamilyNode child)
    {
        // Only asserted: a child that already has a parent would otherwise be listed under two
        // nodes.
        assert child.isRoot() : child;

        if (childCount == children.length) {
            // Growth doubles the slot count with a floor of 10, so a full array of 10 slots grows
            // to 20.
            ensureCapacity(Math.max(childCount << 1, 10));
        }

        children[childCount++] = child;
        child.parentLink.setSegment(this);
    }

    public final void addChild(int index, FamilyNode child)
    {
        assert index > 0 && index <= childCount : index;
        assert child.isRoot() : child;

        if (childCount == children.length) {
            ensureCapacity(Math.max(childCount << 1, 10));
        }

        // Slots from index onward shift right by one. An index equal to childCount shifts nothing
        // and simply appends.
        System.arraycopy(children, index, children, index + 1, childCount - index);
        ++childCount;
        children[index] = child;
        child.parentLink.setSegment(this);
    }

    public final void removeAllChildren()
    {
        // Slot 0 is left alone, and each child is detached before its slot is cleared.
        for (int i = childCount; --i > 0;) {
            FamilyNode child = getChild(i);

            assert !child.isRoot() : child;

            child.parentLink.setSegment(null);
            children[i] = null;
        }

        childCount = 1;
    }

    public final void removeChild(int num)
    {
        assert num > 0 && num < childCount : num;

        FamilyNode child = getChild(num);

        assert !child.isRoot() : child;

        // Later slots shift left by one, and the freed last slot is nulled.
        System.arraycopy(children, num + 1, children, num, childCount - num - 1);
        children[--childCount] = null;
        child.parentLink.setSegment(null);
    }

    public final boolean removeChild(FamilyNode child)
    {
        int num;

        // The search compares by identity, and lastIndexOf returns -1 when the node is absent. If
        // the same node appears twice, only its last occurrence is removed.
        if ((num = lastIndexOf(child)) > 0) {
            removeChild(num);
            return true;
        } else {
            return false;
        }
    }

    public final int indexOf(FamilyNode child)
    {
        int end = childCount;

        // The check fails only when childCount is not positive.
        checkIndex(end);

        int v = 1;

        for (; v < end; ++v) {
            // Comparison is by identity, not equals, and the first match wins.
            if (getChild(v) == child) {
                return v;
            }
        }

        return -1;
    }

    public final int lastIndexOf(FamilyNode child)
    {
        int end = childCount;

        checkIndex(end);

        int v = end;

        for (; --v > 0;) {
            if (getChild(v) == child) {
                return v;
            }
        }

        return -1;
    }

    private void checkIndex(int end)
    {
        if (end <= 0 || end > childCount) {
            throw new IllegalArgumentException();
        }
    }

    private void ensureCapacity(int cap)
    {
        FamilyNode[] oldChildren;

        // The array grows only when the requested size exceeds the current length, and it copies
        // slots 0 to childCount - 1, the body slot included.
        if (cap > (oldChildren = children).length) {
            children = new FamilyNode[ cap ];
            System.arraycopy(oldChildren, 0, children, 0, childCount);
        }
    }

    public final int compareTo(Object obj)
    {
        // Passing anything other than a FamilyNode throws ClassCastException.
        FamilyNode rhs = (FamilyNode) obj;

        // Nodes are ordered only by their body's index, so two different nodes with equal body
        // indices compare as 0.
        if (properties.getIndex() < rhs.properties.getIndex()) {
            return -1;
        }

        if (properties.getIndex() > rhs.properties.getIndex()) {
            return 1;
        }

        return 0;
    }
}

package syvidor;

/**************************************************************************
* A tree node representing a single body together with its child nodes.
* <p>
* FamilyNode stores a body (see class Body), a link to its parent node
* (see class CentroidEstimator), a kinematic state and an orbit. The
* kinematic state is given with respect to the parent node rather than
* with respect to absolute space.
**************************************************************************/

public final class FamilyNode
    extends BodySystem
    implements Comparable
{
    private Body properties;
    private CentroidEstimator parentLink = new CentroidEstimator();
    private OrbitState kinematics = new OrbitState();
    private KeplerOrbit orbit = new KeplerOrbit();
    // Slot 0 stands for the body itself; children occupy slots 1 to childCount - 1.
    private FamilyNode[] children;
    private int childCount;
    private VersionNumber state = new VersionNumber();
    private Object userData;

    public FamilyNode()
    {
        this(new Body(), 10);
    }

    /**
     * Creates a node with room for the body itself only.
     */
    public FamilyNode(byte b)
    {
        this(new Body(), 1);
    }

    public FamilyNode(Body properties)
    {
        this(properties, 10);
    }

    private FamilyNode(Body properties, int initialCap)
    {
        this.properties = properties;
        children = new FamilyNode[ initialCap ];
        childCount = 1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        FamilyNode rhs = (FamilyNode) obj;

        if (!(properties.equals(rhs.properties) && children.equals(rhs.children) && childCount == rhs.childCount)) {
            return false;
        }

        return true;
    }

    @Override
    public final Object clone()
    {
        FamilyNode copy = (FamilyNode) super.clone();

        copy.properties = (Body) copy.properties.clone();
        copy.children = (FamilyNode[]) copy.children.clone();

        for (int i = copy.childCount; --i > 0;) {
            copy.children[i] = (FamilyNode) copy.children[i].clone();
            copy.children[i].parentLink.setSegmentRaw(copy);
        }

        copy.parentLink = (CentroidEstimator) copy.parentLink.clone();
        copy.kinematics = (OrbitState) copy.kinematics.clone();
        copy.orbit = (KeplerOrbit) copy.orbit.clone();
        copy.state = (VersionNumber) copy.state.clone();
        copy.userData = null;
        return copy;
    }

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
    public final Curve getNode(int i)
    {
        assert i >= 0 && i < childCount : i;

        if (i == 0) {
            return properties;
        }

        return children[i];
    }

    public final Body getProperties()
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
        return parentLink.getSegment() == null;
    }

    public final boolean isAncestorOf(FamilyNode descendant)
    {
        for (FamilyNode node = descendant; node != null;) {
            node = node.parentLink.getSegment();

            if (node == this) {
                return true;
            }
        }

        return false;
    }

    public final OrbitState getKinematics()
    {
        return kinematics;
    }

    public final Vector32 getPosition()
    {
        return kinematics.getPosition();
    }

    public final Vector32 getVelocity()
    {
        return kinematics.getVelocity();
    }

    public final double getAcceleration()
    {
        return orbit.safeSqrt(getMu());
    }

    public final KeplerOrbit getOrbit()
    {
        return orbit;
    }

    public final double getEccentricity()
    {
        return orbit.getEccentricity();
    }

    public final double getInclination()
    {
        return orbit.getInclination();
    }

    public final double getArgPeriapsis()
    {
        return orbit.getArgPeriapsis();
    }

    public final double getAscendingNode()
    {
        return orbit.getAscendingNode();
    }

    public final double getTrueAnomaly()
    {
        return orbit.getTrueAnomaly();
    }

    public final double getPeriod()
    {
        return orbit.getPeriod();
    }

    public final double getAngularMomentum()
    {
        return orbit.getAngularMomentum();
    }

    public final double getEnergy()
    {
        return orbit.getEnergy();
    }

    public final double getApoapsis()
    {
        return orbit.getApoapsis();
    }

    public final double getPeriapsis()
    {
        return orbit.getPeriapsis();
    }

    public final double getSemiMajorAxis()
    {
        return orbit.getSemiMajorAxis();
    }

    public final double getSpecificEnergy()
    {
        return orbit.getSpecificEnergy();
    }

    /**
     * Gravitational constant times the mass of this body, plus that of the parent if there is one.
     */
    public final double getMu()
    {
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

    public final void setMass(double mass)
    {
        orbit.setFromPeriod(getMu(), mass);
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
    
    public final void setArgPeriapsis(double deg)
    {
        orbit.setArgPeriapsis(deg);
    }
    
    public final void setAscendingNode(double deg)
    {
        orbit.setAscendingNode(deg);
    }
    
    public final void setTrueAnomaly(double deg)
    {
        orbit.setTrueAnomaly(deg);
    }
    
    public final void setPeriod(double days)
    {
        orbit.setPeriod(days);
    }
    
    public final void setAngularMomentum(double au)
    {
        orbit.setAngularMomentum(au);
    }
    
    public final void setEnergy(double ep)
    {
        orbit.setEnergy(ep);
    }
    
    public final void setApoapsis(double au)
    {
        orbit.setApoapsis(au);
    }
    
    public final void setPeriapsis(double au)
    {
        orbit.setPeriapsis(au);
    }
    
    public final void setSpecificEnergy(double ep)
    {
        orbit.setSpecificEnergy(ep);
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

        if (node.parentLink.isEmpty()) {
            node.kinematics.getPosition().set(Double.NaN, Double.NaN, Double.NaN);
            node.kinematics.getVelocity().set(Double.NaN, Double.NaN, Double.NaN);
        } else {
            Position gp = node.getLocation();
            Position centroid = node.parentLink.getCentroid();

            node.kinematics.getPosition().set(
                gp.getX() - centroid.getX(), gp.getY() - centroid.getY(), gp.getZ() - centroid.getZ());
            ((Vector32) node.kinematics.getVelocity().transform((Object) node.getMotion()))
                .subtract(node.parentLink.getMoment());
        }

        recomputeOrbit();
    }

    /**
     * Transforms this node's local position and velocity relative to the parent node to global space coordinates.
     */
    public final void syncToRecords()
    {
        ((Position) getLocation().transform((Object) parentLink.getCentroid()))
            .add(kinematics.getPosition());
        ((Vector32) getMotion().transform((Object) parentLink.getMoment()))
            .add(kinematics.getVelocity());
    }

    /**
     * Recomputes the local state from the orbit, then does the same as syncToRecords.
     */
    public final void updateFromOrbit()
    {
        FamilyNode node = this;

        node.kinematics.setFromOrbit(node.getMu(), node.orbit);
        syncToRecords();
    }

    public final void addChild(FamilyNode child)
    {
        assert child.isRoot() : child;

        if (childCount == children.length) {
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

        System.arraycopy(children, index, children, index + 1, childCount - index);
        ++childCount;
        children[index] = child;
        child.parentLink.setSegment(this);
    }

    public final void removeAllChildren()
    {
        for (int i = childCount; --i > 0;) {
            FamilyNode child = getChild(i);

            assert !child.isRoot() : child;

            child.parentLink.setSegment(null);
        }

        childCount = 1;
    }

    public final void removeChild(int num)
    {
        assert num > 0 && num < childCount : num;

        FamilyNode child = getChild(num);

        assert !child.isRoot() : child;

        System.arraycopy(children, num + 1, children, num, childCount - num - 1);
        --childCount;
        child.parentLink.setSegment(null);
    }

    public final boolean removeChild(FamilyNode child)
    {
        int num;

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

        checkIndex(end);

        int v = 1;

        for (; v < end; ++v) {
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

        if (cap > (oldChildren = children).length) {
            children = new FamilyNode[ cap ];
            System.arraycopy(oldChildren, 0, children, 0, childCount);
        }
    }

    public final int compareTo(Object obj)
    {
        FamilyNode rhs = (FamilyNode) obj;

        if (properties.getIndex2() < rhs.properties.getIndex2()) {
            return -1;
        }

        if (properties.getIndex2() > rhs.properties.getIndex2()) {
            return 1;
        }

        return 0;
    }
}

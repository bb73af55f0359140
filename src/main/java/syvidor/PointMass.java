/*
 * A body with mass, position and velocity kept as plain doubles, plus an array of Vector6 state
 * buffers built with one scalar class. Two independent snapshot slots each hold a copy of position
 * and velocity: save, restore and predict use one, while saveStored, restoreStored and
 * extrapolateStored use the other. A residual call must follow its matching save, or it measures
 * from zero or from an older snapshot. Distance and angle helpers measure between bodies.
 */
package syvidor;

// point mass
public abstract class PointMass {
  public double mass;
  
  // position
  public double x;
  public double y;
  public double z;
  
  // velocity
  public double vx;
  public double vy;
  public double vz;
  
  
  public boolean active;
  
  public PointMass parent;
  
  public PointMass next;
  
  public Vector6[] states;
  public Vector6 state;     // aliases states[0]
  
  public Vector6 tempState;
  
  /**
   * Ordering key read by SortKeyComparator; reset leaves it unchanged.
   */
  public double sortKey;
  
  
  private double savedX;
  private double savedY;
  private double savedZ;
  
  private double savedVx;
  private double savedVy;
  private double savedVz;
  
  
  private double storedX;
  private double storedY;
  private double storedZ;
  
  private double storedVx;
  private double storedVy;
  private double storedVz;
  
  
  public PointMass() {
    this(1, CompensatedDouble.class);
  }
  
  
  // size = max number of states
  public PointMass(int size, Class scalarType) {
    states = new Vector6[size];
    
    for (int i = size; --i >= 0;) {
      states[i] = new Vector6(scalarType);
    }
    
    state = states[0];
    
    
    tempState = new Vector6(scalarType);
  }
  
  
  protected void finalize() throws Throwable {
    super.finalize();
  }
  
  /**
   * Returns the runtime class of state's first scalar, which is the scalarType given to the
   * constructor because Vector6 builds exactly that class.
   */
  public final Class getStateClass() {
    return state.x.getClass();
  }
  
  
  public final void restore() {
    x = savedX;
    y = savedY;
    z = savedZ;
    
    vx = savedVx;
    vy = savedVy;
    vz = savedVz;
  }
  
  public final void save() {
    savedX = x;
    savedY = y;
    savedZ = z;
    
    savedVx = vx;
    savedVy = vy;
    savedVz = vz;
  }
  
  public final void predict(double timeStep, Vector6 p) {
    // Residual since save(): position change minus the saved velocity times timeStep, then
    // velocity change, as the steppers add it to a drift with the velocity at the start of the
    // step. E.g. savedX 0, savedVx 4, x 10, timeStep 2 gives p.x = 2.
    p.setX(x - savedX - savedVx * timeStep);
    p.setY(y - savedY - savedVy * timeStep);
    p.setZ(z - savedZ - savedVz * timeStep);
    
    p.setVx(vx - savedVx);
    p.setVy(vy - savedVy);
    p.setVz(vz - savedVz);
  }
  
  
  public final void restoreStored() {
    x = storedX;
    y = storedY;
    z = storedZ;
    
    vx = storedVx;
    vy = storedVy;
    vz = storedVz;
  }
  
  public final void saveStored() {
    storedX = x;
    storedY = y;
    storedZ = z;
    
    storedVx = vx;
    storedVy = vy;
    storedVz = vz;
  }
  
  /**
   * Same residual as predict but measured against the saveStored snapshot, so the two slots can
   * track different reference points at once.
   */
  public final void extrapolateStored(double timeStep, Vector6 p) {
    p.setX(x - storedX - storedVx * timeStep);
    p.setY(y - storedY - storedVy * timeStep);
    p.setZ(z - storedZ - storedVz * timeStep);
    
    p.setVx(vx - storedVx);
    p.setVy(vy - storedVy);
    p.setVz(vz - storedVz);
  }
  
  
  /**
   * Clears state, which is states[0], only; the other states entries, tempState and sortKey keep
   * their values.
   */
  public void reset() {
    mass = 0.0;
    
    x = 0.0;
    y = 0.0;
    z = 0.0;
    
    vx = 0.0;
    vy = 0.0;
    vz = 0.0;
    
    active = false;
    
    parent = null;
    
    next = null;
    
    state.reset();
    
    savedX = 0.0;
    savedY = 0.0;
    savedZ = 0.0;
    
    savedVx = 0.0;
    savedVy = 0.0;
    savedVz = 0.0;
    
    storedX = 0.0;
    storedY = 0.0;
    storedZ = 0.0;
    
    storedVx = 0.0;
    storedVy = 0.0;
    storedVz = 0.0;
  }
  
  
  public final double distance(PointMass p) {
    return Math.sqrt(squaredDistance(p));
  }
  
  public final double squaredDistance(PointMass p) {
    final double deltaX = p.x - x;
    final double deltaY = p.y - y;
    final double deltaZ = p.z - z;
    
    return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
  }
  
  /**
   * Cosine of the angle at this body between p and q by the law of cosines: a squared plus b
   * squared minus c squared, over 2ab, where sqrt(a squared times 4 times b squared) is 2ab. E.g.
   * with this at the origin, p at (1,0,0) and q at (0,1,0): 1 + 1 - 2 over 2 gives 0, a right
   * angle. The result goes through MathUtil.clamp with bounds -1 and 1.
   */
  public final double cosAngle(PointMass p, PointMass q) {
    final double pSquaredDistance = squaredDistance(p);
    final double qSquaredDistance = squaredDistance(q);
    
    if (pSquaredDistance != 0.0 && qSquaredDistance != 0.0) {
      return MathUtil.clamp(-1.0, (pSquaredDistance + qSquaredDistance - p.squaredDistance(q)) / Math.sqrt(pSquaredDistance * 4.0 * qSquaredDistance), 1.0);
    }
    else {
      // A point that coincides with this body has no direction, so 1.0 is returned instead of
      // dividing by zero.
      return 1.0;
    }
  }
}

/*
 * Holds a position and a velocity as six OrbitElement scalars, all of the class picked in the
 * constructor. The double getters, setters and add and subtract methods delegate to each scalar's
 * getValue, setValue, add and subtract. add(Vector6) and assign pass scalar to scalar, so a
 * composite scalar type can combine values without going through a plain double. PointMass keeps
 * its state buffers and predict residuals in this type.
 */
package syvidor;

// useful vector methods for double-precision cartesian
public final class Vector6 implements Assignable {
  /**
   * Package-private so PointMass.getStateClass can read the runtime class of the scalars.
   */
  OrbitElement x;
  
  private OrbitElement y;
  private OrbitElement z;
  private OrbitElement vx;
  private OrbitElement vy;
  private OrbitElement vz;
  
  public Vector6() {
    this(CompensatedDouble.class);
  }
  
  /**
   * Only MutableDouble, CompensatedDouble and DecimalValue are accepted; any other class, including
   * null, throws IllegalArgumentException.
   */
  public Vector6(Class scalarType) {
    // Classes are matched by identity, so a subclass of an accepted type is rejected as well.
    if (scalarType == MutableDouble.class) {
      x = new MutableDouble();
      y = new MutableDouble();
      z = new MutableDouble();
      vx = new MutableDouble();
      vy = new MutableDouble();
      vz = new MutableDouble();
    }
    else if (scalarType == CompensatedDouble.class) {
      x = new CompensatedDouble();
      y = new CompensatedDouble();
      z = new CompensatedDouble();
      vx = new CompensatedDouble();
      vy = new CompensatedDouble();
      vz = new CompensatedDouble();
    }
    else if (scalarType == DecimalValue.class) {
      x = new DecimalValue();
      y = new DecimalValue();
      z = new DecimalValue();
      vx = new DecimalValue();
      vy = new DecimalValue();
      vz = new DecimalValue();
    }
    else {
      throw new IllegalArgumentException();
    }
  }
  
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  /**
   * Format is (x, y, z) : (vx, vy, vz), built from the double values.
   */
  public final String toString() {
    StringBuilder s = new StringBuilder();
    
    s.append("(").append(getX()).append(", ").append(getY()).append(", ").append(getZ()).append(")");
    s.append(" : ");
    s.append("(").append(getVx()).append(", ").append(getVy()).append(", ").append(getVz()).append(")");
    
    return s.toString();
  }
  
  public final double getX() {
    return x.getValue();
  }
  
  public final double getY() {
    return y.getValue();
  }
  
  public final double getZ() {
    return z.getValue();
  }
  
  public final double getVx() {
    return vx.getValue();
  }
  
  public final double getVy() {
    return vy.getValue();
  }
  
  public final double getVz() {
    return vz.getValue();
  }
  
  
  public final void setX(double x) {
    this.x.setValue(x);
  }
  
  public final void setY(double y) {
    this.y.setValue(y);
  }
  
  public final void setZ(double z) {
    this.z.setValue(z);
  }
  
  public final void setVx(double vx) {
    this.vx.setValue(vx);
  }
  
  public final void setVy(double vy) {
    this.vy.setValue(vy);
  }
  
  public final void setVz(double vz) {
    this.vz.setValue(vz);
  }
  
  
  public final void addX(double x) {
    this.x.add(x);
  }
  
  public final void addY(double y) {
    this.y.add(y);
  }
  
  public final void addZ(double z) {
    this.z.add(z);
  }
  
  public final void addVx(double vx) {
    this.vx.add(vx);
  }
  
  public final void addVy(double vy) {
    this.vy.add(vy);
  }
  
  public final void addVz(double vz) {
    this.vz.add(vz);
  }
  
  
  public final void subtractX(double x) {
    this.x.subtract(x);
  }
  
  public final void subtractY(double y) {
    this.y.subtract(y);
  }
  
  public final void subtractZ(double z) {
    this.z.subtract(z);
  }
  
  public final void subtractVx(double vx) {
    this.vx.subtract(vx);
  }
  
  public final void subtractVy(double vy) {
    this.vy.subtract(vy);
  }
  
  public final void subtractVz(double vz) {
    this.vz.subtract(vz);
  }
  
  
  /**
   * Adds component by component through OrbitElement.add(OrbitElement), passing v's scalar objects
   * rather than their double values.
   */
  public final void add(Vector6 v) {
    x.add(v.x);
    y.add(v.y);
    z.add(v.z);
    vx.add(v.vx);
    vy.add(v.vy);
    vz.add(v.vz);
  }
  
  /**
   * Delegates to each scalar's reset; PointMass.reset uses this to clear its state.
   */
  public final void reset() {
    x.reset();
    y.reset();
    z.reset();
    vx.reset();
    vy.reset();
    vz.reset();
  }
  
  // scale of 1.0 = keep current size, 2.0 = double size, 0.5 = half size, etc.
  public final void scale(double scale) {
    // Each component is read as a double, multiplied and written back with setValue, so the scalar
    // is replaced rather than added to; e.g. x 4.0 and vx -2.0 at scale 0.5 become 2.0 and -1.0.
    setX(getX() * scale);
    setY(getY() * scale);
    setZ(getZ() * scale);
    setVx(getVx() * scale);
    setVy(getVy() * scale);
    setVz(getVz() * scale);
  }
  
  
  // Assignable interface
  public final Object assign(Object source) {
    // A source that is not a Vector6 throws ClassCastException; the six scalars are copied with
    // their own assign, and this is returned for chaining.
    Vector6 v = (Vector6)source;
    
    x.assign(v.x);
    y.assign(v.y);
    z.assign(v.z);
    vx.assign(v.vx);
    vy.assign(v.vy);
    vz.assign(v.vz);
    
    return this;
  }
}

package syvidor;

/**
 * <p>A collision criterion that reports two elements as colliding when the
 * cube of their distance does not exceed their total mass times the squared
 * time step divided by pi squared.</p>
 * 
 */
public final class ProximityCriterion extends CollisionResolver {
  /**
   * <p>Factor by which the total mass is scaled to give the threshold.</p>
   */
  private double scaleFactor;
  
  /** 
   * <p>Creates a new criterion.</p>
   */
  public ProximityCriterion() {
    super(false);
  }
  
  @Override
  public final String toString() {
    return getClass().getName();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @param timeStep the time step used to scale the threshold.
   */
  @Override
  public final void integrate(Body state, double timeStep) {
    // Squared time step divided by pi squared.
    scaleFactor = timeStep * timeStep / 9.869604401089358;
    
    resolve(state);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean collides(PointMass first, PointMass second) {
    double threshold = (first.mass + second.mass) * scaleFactor;
    double dx = first.x - second.x;
    
    if (dx * dx * dx > threshold) {
      return false;
    }
    double dy = first.y - second.y;
    
    if (dy * dy * dy > threshold) {
      return false;
    }
    double dz = first.z - second.z;
    
    if (dz * dz * dz > threshold) {
      return false;
    }
    
    double r2 = dx * dx + dy * dy + dz * dz;
    
    return r2 * r2 * r2 <= threshold * threshold;
  }
}

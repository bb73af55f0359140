package syvidor;

/**
 * A Newtonian point-mass gravitational interaction, evaluated at the
 * separation in the middle of the time step.
 */
public final class SimpleInteraction extends PairInteraction {

  private Impulse scratch= new Impulse();

  /**
   * Constructs a <code>SimpleInteraction</code>.
   */
  public SimpleInteraction() {
    this(0);
  }

  public SimpleInteraction(int i) {
    super(i);
  }

  /**
   * Returns false (this interaction is asymmetric).
   */
  public final boolean isSymmetric() {
    return false;
  }

  /**
   * Returns false (this interaction is not dissipative).
   */
  public final boolean isDissipative() {
    return false;
  }

  /**
   * Computes the gravitational impulse from the separation at the middle of
   * the time step. The returned object is reused between calls.
   * 
   * @param p a Particle.
   * @param q another Particle.
   * @param h a time step to elapse in seconds.
   * @return the impulse of the interaction.
   */
  public final Impulse evaluate(Particle p, Particle q, double h) {
    double m= p.mass+q.mass;
    double rsum= p.radius+q.radius;
    double dx0= q.x-p.x;
    double dy0= q.y-p.y;
    double dz0= q.z-p.z;
    double dvx0= q.vx-p.vx;
    double dvy0= q.vy-p.vy;
    double dvz0= q.vz-p.vz;

    assert (p != q);

    assert (m >= 0);
    assert (rsum >= 0);

    assert (!(dx0 == 0 && dy0 == 0 && dz0 == 0));

    assert (h >= 0);

    if (m == 0) {
      this.scratch.dx= 0;
      this.scratch.dy= 0;
      this.scratch.dz= 0;
      this.scratch.dvx= 0;
      this.scratch.dvy= 0;
      this.scratch.dvz= 0;
    }
    else {
      double dt= h/2;
      double ax= dx0+dvx0*dt;
      double ay= dy0+dvy0*dt;
      double az= dz0+dvz0*dt;
      double dr= ax*ax+ay*ay+az*az;
      double kickFactor= h*-m/(dr*Math.sqrt(dr));
      this.scratch.dvx= ax*kickFactor;
      this.scratch.dx= this.scratch.dvx*dt;
      this.scratch.dvy= ay*kickFactor;
      this.scratch.dy= this.scratch.dvy*dt;
      this.scratch.dvz= az*kickFactor;
      this.scratch.dz= this.scratch.dvz*dt;
    }
    return this.scratch;
  }
}

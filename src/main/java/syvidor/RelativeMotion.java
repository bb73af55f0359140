package syvidor;

/**
 * Position and velocity of a body relative to the centre it orbits, and their computation from
 * orbital elements (the inverse of Orbit.setFromStateVector).
 */
public final class RelativeMotion implements Cloneable
{
	public Vector3d position = new Vector3d();
	
	public DoubleVector3 velocity = new DoubleVector3();
	
	public final Object clone()
	{
		try
		{
			RelativeMotion copy = (RelativeMotion)(super.clone());
			
			copy.position = (Vector3d)(this.position.clone());
			copy.velocity = (DoubleVector3)(this.velocity.clone());
			
			return (copy);
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	/** Relative vectors turn with the frame. */
	public final void applyTransform(Matrix3x3 rotation)
	{
		Kinematic.rotate(this.position, rotation);
		Kinematic.rotate(this.velocity, rotation);
	}
	
	/** A frame's translation leaves relative vectors as they are; only its rotation applies. */
	public final void applyFrame(RigidTransform frame)
	{
		this.applyTransform(frame.rotation);
	}
	
	/**
	 * Sets position and velocity from the elements for the gravitational parameter mu. A negative
	 * mu is a repelling centre, on whose orbits the body runs along the far branch of the
	 * hyperbola. For example a = 1, e = 0, mu = 1 and all angles 0 give position (1, 0, 0) and
	 * velocity (0, 1, 0).
	 */
	public final void setFromOrbitalElements(double mu, Orbit orbit)
	{
		double e = orbit.eccentricity;
		double a = orbit.semiMajorAxis;
		double k = Math.abs(mu);
		// semi-latus rectum, positive on every branch
		double p = Math.abs(a * ((e < 1.0d) ? (1.0d - e * e) : (e * e - 1.0d)));
		double h = Math.sqrt(k * p);
		double nu = orbit.trueLongitude - orbit.longitudeOfPeriapsis;
		double cosNu = Math.cos(nu), sinNu = Math.sin(nu);
		double r = p / ((mu < 0.0d) ? (e * cosNu - 1.0d) : (1.0d + e * cosNu));
		// radial and transverse speeds: dr/dt = h e sin(nu) / p and r dnu/dt = h / r
		double radial = (p > 0.0d) ? (h * e * sinNu / p) : (0.0d);
		double transverse = (r != 0.0d) ? (h / r) : (0.0d);
		
		// u is the argument of latitude, measured in the orbit plane from the ascending node.
		double node = orbit.ascendingNode, u = orbit.trueLongitude - node;
		double cosO = Math.cos(node), sinO = Math.sin(node);
		double cosI = Math.cos(orbit.inclination), sinI = Math.sin(orbit.inclination);
		double cosU = Math.cos(u), sinU = Math.sin(u);
		// n points to the ascending node and m lies in the plane, 90 degrees ahead of it.
		double nx = cosO, ny = sinO;
		double mx = -sinO * cosI, my = cosO * cosI, mz = sinI;
		double rx = cosU * nx + sinU * mx, ry = cosU * ny + sinU * my, rz = sinU * mz;
		double tx = -sinU * nx + cosU * mx, ty = -sinU * ny + cosU * my, tz = cosU * mz;
		
		this.position.set(r * rx, r * ry, r * rz);
		this.velocity.set(radial * rx + transverse * tx, radial * ry + transverse * ty, radial * rz + transverse * tz);
	}
}

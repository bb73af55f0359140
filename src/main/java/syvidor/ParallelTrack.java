package syvidor;

/**
 * A point on a reference ellipsoid that sweeps around the axis of rotation 
 * at a fixed latitude.
 */
public final class ParallelTrack implements OrbitModel
	{
	/** The orbital frame for the model.
	 */
	private RigidTransform frame;
	
	/**
	 * The radius of the equator in reference to the center.
	 * The {@link #setRadii} method enforces that this is 
	 * no less than the {@link #polarRadius}.
	 */
	private double equatorialRadius;
	
	/**
	 * The radius of a pole in reference to the center.
	 * The {@link #setRadii} method enforces that this is 
	 * no greater than the {@link #equatorialRadius}.
	 */
	private double polarRadius;
	
	/**
	 * The latitude angle defining this point, measured in radians.
	 */
	double latitude;
	
	/**
	 * The eccentricity squared. This is always a value between 0 and 1, 
	 * computed as {@code (a^2 - b^2) / a^2} where {@code a} is the 
	 * equatorial radius and {@code b} is the polar radius.
	 */
	private double eccentricitySquared;
	
	/** 
	 * The sine of {@link #latitude}.
	 */
	private double sinLatitude;
	
	/** 
	 * The cosine of {@link #latitude}.
	 */
	private double cosLatitude;
	
	/** The point longitude angle for the orbit. */
	private double angle;
	
	/**
	 * Cached with angle and set only by setAngle.
	 */
	private double sinAngle;
	
	private double cosAngle;
	
	/** Used to compute the factor for determining the {@link #zCoordinate} 
	 * and the {@link #radialDistance}.
	 */
	private double normalFactor;
	
	/**
	 * The z coordinate of the point before flattening.
	 */
	private double zCoordinate;

	/**
	 * The distance from the point to the axis of rotation.
	 */
	private double radialDistance;
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                CONSTRUCTION                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates an reference ellipsoid orbit model with the assumption of 
	 * a one unit length for both of the ellipsoid radii.
	 * 
	 * @see #setRadii(double, double)
	 */
	public ParallelTrack(RigidTransform frame)
		{
		this.frame = frame;		
		
		// Equal radii give a zero eccentricity squared, which makes the surface a sphere.
		this.setRadii(1.0, 1.0);
		// The fields start at zero, so a nonzero first latitude passes the change test in
		// setLatitude and the sine and cosine get computed.
		this.setLatitude(1.0);
		this.setAngle(1.0);
		}
	
	@Override
	protected final void finalize() throws Throwable
		{
		super.finalize();
		}
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                    QUERY                                     //
	//////////////////////////////////////////////////////////////////////////////////
	
	/** {@inheritDoc} */
	@Override
	public final String toString()
		{
		StringBuilder builder = new StringBuilder(132);
	
		builder.append("equatorial radius = ");
		builder.append(this.equatorialRadius);
		
		builder.append(", polar radius = ");
		builder.append(this.polarRadius);
		
		builder.append(", latitude = ");
		builder.append(Math.toDegrees(
			this.latitude)).append(" degrees");		
		
		return builder.toString();
		}
	
	/** {@inheritDoc} */
	@Override
	public final boolean isValid()
		{
		return true;
		}
	
	/**
	 * Computes the position at the given fraction of a full turn.
	 */
	@Override
	public final MutableVector positionAt(double fraction, MutableVector buffer)
		{
		this.setAngle(angleFromFraction(fraction));
		
		double x = this.radialDistance * this.cosAngle;
		double y = this.radialDistance * this.sinAngle;
		double z = this.zCoordinate;
		
		// Flatten toward the poles
		if (this.eccentricitySquared != 0.0)
			{
			// Scaling by 1 - e² gives the geodetic form N(1 - e²) sin φ. With a = 2 and b = 1 at
			// the pole, z is 4 before and 1 after, which is the polar radius.
			z *= (1.0 - this.eccentricitySquared);
			}
			
		buffer.set(x, y, z);
		buffer.transform(this.frame);
		
		return buffer;
		}

	/**
	 * Computes the velocity at the given fraction of a full turn.
	 */
	@Override
	public final Vector3 velocityAt(double fraction, Vector3 buffer)
		{
		this.setAngle(angleFromFraction(fraction));
		
		double vx = -this.radialDistance * this.sinAngle;
		double vy = this.radialDistance * this.cosAngle;
		// Latitude is fixed, so the point never moves along z.
		double vz = 0.0;
		
		buffer.set(vx, vy, vz);
		buffer.transform(this.frame);
		
		return buffer;
		}
	
	/**
	 * Sets the radius of the equator and the radius of the poles 
	 * for this ellipsoid. This method enforces that the equatorial 
	 * radius is no less than the polar radius.
	 */
	public final void setRadii(double equatorialRadius, double polarRadius)
		{
		// Equal radii are allowed. If both are zero, f is 0/0 and not finite.
		if ((equatorialRadius < 0.0) || (polarRadius < 0.0))
			{
			throw new IllegalArgumentException();
			}
		
		else if (polarRadius > equatorialRadius)
			{
			throw new IllegalArgumentException();
			}
			
		this.equatorialRadius = equatorialRadius;
		this.polarRadius = polarRadius;

		double f = 
			(equatorialRadius - polarRadius) / equatorialRadius;

		// f(2 - f) equals (a² - b²)/a². For a = 2 and b = 1, f is 0.5 and e² is 0.75.
		this.eccentricitySquared = f * (2.0 - f);
		
		this.recomputeCoordinates();
		}
	
	/**
	 * Sets the latitude in radians.
	 */
	public final void setLatitude(double radians)
		{
		if (this.latitude != radians)
			{
			this.latitude = radians;
			
			// Within π/4 of zero the sine is computed and the cosine derived, otherwise the
			// reverse, so sqrt(1 - x²) is only taken for |x| up to about 0.707. The derived cosine
			// is never negative.
			if (Math.abs(radians) <= (0.25 * Math.PI))
				{
				this.sinLatitude = MathUtil.sin(radians);
				this.cosLatitude = Math.sqrt(1.0 - (this.sinLatitude * 
					this.sinLatitude));
				}
				
			else
				{
				this.cosLatitude = MathUtil.cos(radians);
				this.sinLatitude = Math.sqrt(1.0 - (this.cosLatitude * 
					this.cosLatitude));
				
				if (radians < 0.0)
					{
					// The square root drops the sign, so it is restored from radians.
					this.sinLatitude = -this.sinLatitude;
					}
				}
			
			this.recomputeCoordinates();
			}
		}
	
	//////////////////////////////////////////////////////////////////////////////////
	//                                   INTERNALS                                  //
	//////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Sets the longitude angle for the orbit. The selection is similar to that 
	 * made for {@link #setLatitude(double)}.
	 */
	private void setAngle(double radians)
		{
		if (this.angle != radians)
			{
			this.angle = radians;
			
			if (Math.abs(radians) <= (0.25 * Math.PI))
				{
				this.sinAngle = MathUtil.sin(radians);
				this.cosAngle = Math.sqrt(1.0 - (this.sinAngle * 
					this.sinAngle));
				}
				
			else if (Math.abs(radians) <= 2.356194490192345)
				{
				this.cosAngle = MathUtil.cos(radians);
				this.sinAngle = Math.sqrt(1.0 - (this.cosAngle * 
					this.cosAngle));
				
				if (radians < 0.0)
					{
					this.sinAngle = -this.sinAngle;
					}
				}
			
			else
				{
				this.sinAngle = MathUtil.sin(radians);
				this.cosAngle = -Math.sqrt(
					1.0 - (this.sinAngle * this.sinAngle));
				}
			}
		}
	
	/**
	 * Computes the new coordinates. This needs to be called up whenever the 
	 * latitude and/or the eccentricity squared changes.
	 */
	private void recomputeCoordinates()
		{
		if (this.eccentricitySquared == 0.0)
			{
			// With zero eccentricity the factor is exactly 1, so the square root is skipped.
			this.normalFactor = 1.0;
			}
			
		else
			{
			double e = this.eccentricitySquared;
			// normalFactor scales the equatorial radius to the prime vertical radius of curvature
			// at this latitude.
			this.normalFactor = 1.0 / 
				Math.sqrt(1.0 - (e * this.sinLatitude * this.sinLatitude));
			}
		
		// Compute the coordinates on the model		
		this.zCoordinate = this.normalFactor * 
			this.equatorialRadius * this.sinLatitude;

		this.radialDistance = this.normalFactor * 
			this.equatorialRadius * this.cosLatitude;
		}
	
	/**
	 * Gets the longitude angle, from -pi to pi, for the given fraction 
	 * between 0 and 1.
	 */
	private static double angleFromFraction(double argument)
		{
		if ((argument < 0.0) || (argument > 1.0))
			{
			throw new IllegalArgumentException(String.valueOf(argument));
			}
		
		double angleRange = 2.0 * Math.PI;

		// 0 maps to -π, 0.5 to 0 and 1 to π. Both ends give the same direction.
		return angleRange * (argument - 0.5);
		}
	}

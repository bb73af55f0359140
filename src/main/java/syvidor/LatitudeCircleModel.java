package syvidor;

public final class LatitudeCircleModel implements PositionModel
{
	/** The function view transform. */
	private AffineTransform2 frame;


	/** The equatorial radius of the ellipsoid. */
	private double equatorialRadius;


	/** The polar radius of the ellipsoid. */
	private double polarRadius;


	/** The latitude of the trajectory on the ellipsoid. */
	double latitude = Double.NaN;


	/** The eccentricity of the ellipse squared. */
	private double eccentricitySquared;


	/** The sine of the latitude. */
	private double sinLatitude;


	/** The cosine of the latitude. */
	private double cosLatitude;


	/** The longitude of the position on the ellipsoid. */
	private double longitude = Double.NaN;


	/** The sine of the longitude. */
	private double sinLongitude;


	/** The cosine of the longitude. */
	private double cosLongitude;


	/** The radius scale factor at the current latitude. */
	private double radiusFactor;


	/** The height, or Z, coordinate in space. */
	private double verticalCoord;


	/** The horizontal radius from the axis. */
	private double horizontalRadius;



	public LatitudeCircleModel(AffineTransform2 processor)
	{
		this.frame = processor;
		setRadii(1, 1);
		setLatitude(0);
		setLongitude(0);
	}


	protected final void finalize() throws Throwable
	{
		super.finalize();
	}


	/** Returns a string representation of this object. */
	public final String toString()
	{
		StringBuilder sb = new StringBuilder(132);
		sb.append("equatorial radius = ").append(equatorialRadius).append(", polar radius = ").append(polarRadius);
		sb.append(", latitude = ").append(Math.toDegrees(latitude)).append(" degrees");
		return sb.toString();
	}


	/** Indicates whether this model is a function of time. */
	public final boolean isTimeDependent()
	{
		return true;
	}


	/**
	* Calculates the position of a child body.
	*
	* <> Arguments
	* phase
	*:  the model position along its trajectory
	*
	* point
	*:  the position of the body in 3D space
	*/
	public final Position getPosition(double phase, Position point)
	{
		setLongitude(phaseToAngle(phase));
		double x = horizontalRadius * cosLongitude;
		double y = horizontalRadius * sinLongitude;
		double z = verticalCoord;
		if (eccentricitySquared != 0)
		{
			z *= 1 - eccentricitySquared;
		}

		point.set(x, y, z);	
		point.visit(frame);
		return point;
	}


	/**
	* Calculates the velocity of a child body.
	*
	* <> Arguments
	* phase
	*:  the model position along its trajectory
	*
	* point
	*:  the velocity of the body in 3D space
	*/
	public final Vector3 getVelocity(double phase, Vector3 point)
	{
		setLongitude(phaseToAngle(phase));
		double vx = -horizontalRadius * sinLongitude;
		double vy = horizontalRadius * cosLongitude;
		double vz = eccentricitySquared;

		point.set(vx, vy, 0.0);
		point.visit(frame);
		return point;
	}


	/**
	* Updates the X and Y equatorial radii.
	*
	* <> Arguments
	* equatorialRadius
	*:  the semimajor axis of the ellipse
	*
	* polarRadius
	*:  the semiminor axis of the ellipse
	*/
	public final void setRadii(double equatorialRadius, double polarRadius)
	{
		if (equatorialRadius < 0 || polarRadius < 0)
			throw new IllegalArgumentException();
		if (polarRadius > equatorialRadius)
			throw new IllegalArgumentException();

		this.equatorialRadius = equatorialRadius;
		this.polarRadius = polarRadius;
		double eccentricity = (equatorialRadius - polarRadius) / equatorialRadius;
		eccentricitySquared = eccentricity * (2 - eccentricity);
		updateCoordinates();
	}


	/**
	* Sets the latitude of the trajectory.
	*
	* <> Arguments
	* value
	*:  the latitude
	*/
	public final void setLatitude(double value)
	{
		if (latitude != value)
		{
			latitude = value;
			if (Math.abs(value) <= 0.7853981633974483)	// pi / 4
			{
				sinLatitude = Math.sin(value);
				cosLatitude = Math.sqrt(1 - sinLatitude * sinLatitude);
			}

			else
			{
				cosLatitude = Math.cos(value);
				sinLatitude = Math.sqrt(1 - cosLatitude * cosLatitude);
				if (value < 0)
					sinLatitude = -sinLatitude;
			}
			updateCoordinates();
		}
	}


	/**
	* Sets the longitude of the trajectory.
	*
	* <> Arguments
	* value
	*:  the longitude
	*/
	private void setLongitude(double value)
	{
		if (longitude != value)
		{
			longitude = value;
			if (Math.abs(value) <= 0.7853981633974483)	// pi / 4
			{
				sinLongitude = Math.sin(value);
				cosLongitude = Math.sqrt(1 - sinLongitude * sinLongitude);
			}

			else if (Math.abs(value) <= 2.356194490192345)	// 3 pi / 4
			{
				cosLongitude = Math.cos(value);
				sinLongitude = Math.sqrt(1 - cosLongitude * cosLongitude);
				if (value < 0)
					sinLongitude = -sinLongitude; 

			}
			else	
			{
				sinLongitude = Math.sin(value);
				cosLongitude = -Math.sqrt(1 - sinLongitude * sinLongitude);
			}
		}
	}


	/**
	* Updates the height and horizontal radius of the trajectory for the
	* current latitude.
	*/
	private void updateCoordinates()
	{
		if (eccentricitySquared == 0)
		{
			radiusFactor = 1;
		}

		else
		{
			radiusFactor = 1 / Math.sqrt(1 - eccentricitySquared * sinLatitude * sinLatitude);
		}

		verticalCoord = radiusFactor * equatorialRadius * sinLatitude;
		horizontalRadius = radiusFactor * equatorialRadius * cosLatitude;
	}


	/**
	* Converts a phase value to an angle.
	*
	* <> Arguments
	* value
	*:  the orbital phase
	*/
	private static double phaseToAngle(double value)
	{
		if (value < 0 || value > 1)	
		{	
			throw new IllegalArgumentException(String.valueOf(value));
		}

		return 6.283185307179586 * (value - 0.5);	// 2 pi
	}
}

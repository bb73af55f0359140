package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>AsteroidOrbit</code> contains the fields of an
 * orbital record of a minor body.
 */
public final class AsteroidOrbit
	implements OrbitRecord, Cloneable, ImportedObject
{
	private int catalogNumber;

	private Designation designation;

	// orbital elements
	private double epoch;
	private double semiMajorAxis;
	private double eccentricity;
	private double inclination;
	private double ascendingNode;
	private double argumentOfPeriapsis;
	private double meanAnomaly;

	// brightness parameters
	private double absoluteMagnitude;
	private double magnitudeSlope;

	private String reference;

	/**
	 * Create new <code>AsteroidOrbit</code> object.
	 */
	public AsteroidOrbit()
	{
	}

	/**
	 * Create new <code>AsteroidOrbit</code> object
	 * from data read from the given input.
	 */
	public AsteroidOrbit(final DataInput in)
		throws IOException
	{
		read(in);
	}

	/**
	 * Finalize this object.
	 */
	protected final void finalize()
		throws Throwable
	{
		super.finalize();
	}

	/**
	 * Generate human-readable string corresponding to
	 * this orbital record.
	 */
	public final String toString()
	{
		final StringBuilder result = new StringBuilder(256);

		result.append(catalogNumber).append("/").append(designation);

		result.append(", epoch=").append(epoch).append(", ");

		result.append("orbit: (a=").append(semiMajorAxis).
			append(", e=").append(eccentricity).append("), ");

		result.append("orbital plane: (i=").append(inclination).
			append(", \u0152\u00a9=").append(ascendingNode).append("), ");

		result.append("position: (").
			append("w=").append(argumentOfPeriapsis).
			append(", MA=").append(meanAnomaly).
			append(")");

		result.append(", absMag=").append(absoluteMagnitude).
			append(", magSlope=").append(magnitudeSlope);

		result.append(", reference=").append(reference);

		return result.toString();
	}

	/**
	 * Return deep copy object.
	 */
	public final Object clone()
	{
		try
		{
			final AsteroidOrbit result = (AsteroidOrbit) super.clone();
			result.designation = (Designation) designation.clone();

			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}

	/**
	 * Set state of this object from the given input.
	 */
	public final void read(final DataInput in)
		throws IOException
	{
		final byte RVN; // record version number

		if ((RVN = in.readByte()) == 2)
		{
			catalogNumber = in.readInt();

			designation = new Designation(in);

			epoch = in.readDouble();
			semiMajorAxis = in.readDouble();
			eccentricity = in.readDouble();
			inclination = in.readDouble();
			ascendingNode = in.readDouble();
			argumentOfPeriapsis = in.readDouble();
			meanAnomaly = in.readDouble();

			absoluteMagnitude = in.readDouble();
			magnitudeSlope = in.readDouble();

			reference = in.readUTF();
		}
		else if (RVN == 1)
		{
			catalogNumber = in.readInt();

			final String designationString = in.readUTF();
			designation = new Designation(designationString);

			epoch = in.readDouble();
			semiMajorAxis = in.readDouble();
			eccentricity = in.readDouble();
			inclination = in.readDouble();
			ascendingNode = in.readDouble();
			argumentOfPeriapsis = in.readDouble();
			meanAnomaly = in.readDouble();

			absoluteMagnitude = in.readDouble();
			magnitudeSlope = in.readDouble();

			reference = in.readUTF();
		}
		else
		{
			throw new UnknownRecordException(RVN);
		}
	}

	/**
	 * Write state of this object to the given output.
	 */
	public final void write(final DataOutput out)
		throws IOException
	{
		out.writeByte(2); // record version number

		out.writeInt(catalogNumber);

		designation.writeTo(out);

		out.writeDouble(epoch);
		out.writeDouble(semiMajorAxis);
		out.writeDouble(eccentricity);
		out.writeDouble(inclination);
		out.writeDouble(ascendingNode);
		out.writeDouble(argumentOfPeriapsis);
		out.writeDouble(meanAnomaly);

		out.writeDouble(absoluteMagnitude);
		out.writeDouble(magnitudeSlope);

		out.writeUTF(reference);
	}

	/**
	 * Get catalog number.
	 */
	public final int getCatalogNumber()
	{
		return catalogNumber;
	}

	/**
	 * Get designation.
	 */
	public final Designation getDesignation()
	{
		return designation;
	}

	/**
	 * Get epoch.
	 */
	public final double getEpoch()
	{
		return epoch;
	}

	/**
	 * Get orbit semimajor axis in meters.
	 */
	public final double getSemiMajorAxis()
	{
		return semiMajorAxis;
	}

	/**
	 * Get orbit eccentricity.
	 */
	public final double getEccentricity()
	{
		return eccentricity;
	}

	/**
	 * Get orbital plane inclination in radians.
	 */
	public final double getInclination()
	{
		return inclination;
	}

	/**
	 * Get orbital plane ascending node longitude in radians.
	 */
	public final double getAscendingNode()
	{
		return ascendingNode;
	}

	/**
	 * Get orbit periapsis argument in radians,
	 * measured from the ascending node in the plane of orbit.
	 */
	public final double getArgumentOfPeriapsis()
	{
		return argumentOfPeriapsis;
	}

	/**
	 * Get mean anomaly in radians.
	 */
	public final double getMeanAnomaly()
	{
		return meanAnomaly;
	}

	/**
	 * Get absolute magnitude (H).
	 */
	public final double getAbsoluteMagnitude()
	{
		return absoluteMagnitude;
	}

	/**
	 * Get magnitude: the absolute magnitude (H).
	 */
	public final double getMagnitude()
	{
		return absoluteMagnitude;
	}

	/**
	 * Get magnitude slope (G).
	 */
	public final double getMagnitudeSlope()
	{
		return magnitudeSlope;
	}

	/**
	 * Get reference.
	 */
	public final String getReference()
	{
		return reference;
	}

	/**
	 * Set catalog number.
	 */
	public final void setCatalogNumber(final int catalogNumber)
	{
		this.catalogNumber = catalogNumber;
	}

	/**
	 * Set designation.
	 */
	public final void setDesignation(final Designation designation)
	{
		this.designation = designation;
	}

	/**
	 * Set epoch.
	 */
	public final void setEpoch(final double epoch)
	{
		this.epoch = epoch;
	}

	/**
	 * Set orbit semimajor axis in meters.
	 */
	public final void setSemiMajorAxis(final double semiMajorAxis)
	{
		assert (0 <= semiMajorAxis) && (semiMajorAxis < Double.POSITIVE_INFINITY) : semiMajorAxis;
		this.semiMajorAxis = semiMajorAxis;
	}

	/**
	 * Set orbit eccentricity.
	 */
	public final void setEccentricity(final double eccentricity)
	{
		assert (0 <= eccentricity) && (eccentricity < Double.POSITIVE_INFINITY) : eccentricity;
		this.eccentricity = eccentricity;
	}

	/**
	 * Set orbit inclination in radians.
	 */
	public final void setInclination(final double inclination)
	{
		assert (0 <= inclination) && (inclination <= Math.PI) : inclination;
		this.inclination = inclination;
	}

	/**
	 * Set orbital plane ascending node longitude.
	 */
	public final void setAscendingNode(final double ascendingNode)
	{
		assert (0 <= ascendingNode) && (ascendingNode <= 2 * Math.PI) : ascendingNode;
		this.ascendingNode = ascendingNode;
	}

	/**
	 * Set orbit periapsis argument in radians,
	 * measured from the ascending node in the plane of orbit.
	 */
	public final void setArgumentOfPeriapsis(final double argumentOfPeriapsis)
	{
		assert (0 <= argumentOfPeriapsis) && (argumentOfPeriapsis <= 2 * Math.PI) : argumentOfPeriapsis;
		this.argumentOfPeriapsis = argumentOfPeriapsis;
	}

	/**
	 * Set orbit mean anomaly in radians.
	 */
	public final void setMeanAnomaly(final double meanAnomaly)
	{
		final double MA = meanAnomaly;
		final double e = this.eccentricity;

		assert
			(e < 1) ? (-Math.PI <= MA) && (MA <= +Math.PI) :
				((e >= 1) ? (Double.NEGATIVE_INFINITY < MA) && (MA < Double.POSITIVE_INFINITY) : false) : MA;

		this.meanAnomaly = meanAnomaly;
	}

	/**
	 * Set absolute magnitude.
	 */
	public final void setAbsoluteMagnitude(final double absoluteMagnitude)
	{
		this.absoluteMagnitude = absoluteMagnitude;
	}

	/**
	 * Set magnitude slope.
	 */
	public final void setMagnitudeSlope(final double magnitudeSlope)
	{
		this.magnitudeSlope = magnitudeSlope;
	}

	/**
	 * Set reference.
	 */
	public final void setReference(final String reference)
	{
		this.reference = reference;
	}

	/**
	 * Get state of this orbit record.
	 */
	public final FamilyNode getState()
	{
		final FamilyNode result = new FamilyNode();

		final double absMag = absoluteMagnitude;

		final int rgb;
		final double albedo, density;

		if (semiMajorAxis < 7 * 149597870691.0)
		{
			// inner body, albedo=0.15, density=2500 kg/m^3
			rgb = 38; albedo = 0.15; density = 2500;
		}
		else
		{
			// outer body, albedo=0.3, density=1800 kg/m^3
			rgb = 76; albedo = 0.30; density = 1800;
		}

		final double radius = Photometry.radiusFromMagnitude(absMag, albedo);
		final double volume = (4*Math.PI/3) * radius*radius*radius;
		final double mass = volume * density;

		final CelestialBody properties = result.getProperties();

		// set the properties of the celestial body
		properties.setName(designation.toString());
		properties.setType((byte) 4);
		properties.setRed(rgb);
		properties.setGreen(rgb);
		properties.setBlue(rgb);
		properties.setRadius(radius);
		properties.setLuminosity(0);
		properties.setMass(mass);

		final OrbitalElements orbit = result.getOrbit();

		// set the orbital elements
		orbit.setSemiMajorAxis(semiMajorAxis);
		orbit.setEccentricity(eccentricity);

		orbit.setInclination(inclination);
		orbit.setAscendingNode(ascendingNode);
		orbit.setArgumentOfPeriapsis(MathUtil.wrapPositive(ascendingNode + argumentOfPeriapsis));

		final double MA = meanAnomaly;
		final double e = eccentricity;

		final double trueAnomaly = (e < 1) ?
			EllipticKepler.eccentricToTrueAnomaly(EllipticKepler.solveKepler(MA, e), e) :
			Kepler.hyperbolicToTrue(Kepler.solveHyperbolic(MA, e), e);

		orbit.setTrueLongitude(MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() + trueAnomaly));

		return result;
	}

	//############################################################
	// ImportedObject implementation: the values getState sets
	//############################################################

	/**
	 * Get the name of the body.
	 */
	public final String getName()
	{
		return designation.toString();
	}

	/**
	 * Get the body type: asteroid.
	 */
	public final BodyType getType()
	{
		return BodyType.ASTEROID;
	}
}
 // class AsteroidOrbit

/*
 * Holds one comet's orbital elements and photometric data, stores them as a binary record that
 * starts with a version byte, and turns them into a FamilyNode for the simulation. read and write
 * walk the fields in the same order, so a change to one must be mirrored in the other. getState
 * derives size and mass from the absolute magnitude, converts the perihelion distance into a
 * semi-major axis, and places the comet on its orbit by solving Kepler's equation for the epoch;
 * it also rewrites the stored eccentricity when that lies near 1.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A wrapper for a comet orbit entry.
 */
public final class CometEntry implements OrbitRecord, Cloneable, ImportedObject
{
	private CometDesignation designation;
	private String     name;
	private double     epoch;
	private double     perihelionDistance;
	private double     eccentricity;
	private double     inclination;
	private double     ascendingNode;
	private double     argPerihelion;
	private double     perihelionTime;
	private double     absMagnitude;
	private String     reference;

	/**
	 * Constructs an empty secondary entry.
	 */
	public CometEntry()
	{
	}

	/**
	 * Constructs a secondary entry.
	 * @param in the input source
	 * @throws IOException if an I/O error occurs
	 */
	public CometEntry(DataInput in) throws IOException
	{
		// Reads one record at once, so the input must be positioned at a version byte written by
		// write.
		read(in);
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Presents this entry as a string.
	 * @return the string representation
	 */
	public final String toString()
	{
		StringBuilder b = new StringBuilder(256);
		b.append(designation).append("/").append(name);
		b.append(", epoch=").append(epoch).append(", ");
		b.append("orbit: (q=").append(perihelionDistance).append(", e=").append(eccentricity).append("), ");
		b.append("orbital plane: (i=").append(inclination).append(", \u0152\u00a9=").append(ascendingNode).append("), ");
		b.append("position: (w=").append(argPerihelion).append(", Tp=").append(perihelionTime).append(")");
		b.append(", absMag=").append(absMagnitude);
		b.append(", reference=").append(reference);
		return b.toString();
	}

	public final Object clone()
	{
		try
		{
			// The shallow copy shares the primitives and the immutable strings; only the
			// designation is cloned, so the copy's designation can change on its own.
			CometEntry e = (CometEntry)super.clone();
			e.designation = (CometDesignation)e.designation.clone();
			return e;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new InternalError();
		}
	}

	public final void read(DataInput in) throws IOException
	{
		// Only version 1 is understood; any other byte throws UnknownRecordException before
		// further fields are consumed.
		byte version = in.readByte();
		if (version == 1)
		{
			designation = new CometDesignation(in);
			name = in.readUTF();
			epoch = in.readDouble();
			perihelionDistance = in.readDouble();
			eccentricity = in.readDouble();
			inclination = in.readDouble();
			ascendingNode = in.readDouble();
			argPerihelion = in.readDouble();
			perihelionTime = in.readDouble();
			absMagnitude = in.readDouble();
			reference = in.readUTF();
		}
		else
		{
			throw new UnknownRecordException(version);
		}
	}

	public final void write(DataOutput out) throws IOException
	{
		// Version 1, matching the only layout read accepts.
		out.writeByte(1);
		designation.write(out);
		out.writeUTF(name);
		out.writeDouble(epoch);
		out.writeDouble(perihelionDistance);
		out.writeDouble(eccentricity);
		out.writeDouble(inclination);
		out.writeDouble(ascendingNode);
		out.writeDouble(argPerihelion);
		out.writeDouble(perihelionTime);
		out.writeDouble(absMagnitude);
		out.writeUTF(reference);
	}

	public final CometDesignation getDesignation()
	{
		return designation;
	}

	public final String getName()
	{
		return name;
	}

	public final double getEpoch()
	{
		return epoch;
	}

	public final double getPerihelionDistance()
	{
		return perihelionDistance;
	}

	public final double getEccentricity()
	{
		return eccentricity;
	}

	public final double getInclination()
	{
		return inclination;
	}

	public final double getAscendingNode()
	{
		return ascendingNode;
	}

	public final double getArgPerihelion()
	{
		return argPerihelion;
	}

	public final double getPerihelionTime()
	{
		return perihelionTime;
	}

	public final double getAbsMagnitude()
	{
		return absMagnitude;
	}

	/**
	 * Returns the absolute magnitude, the same value as getAbsMagnitude.
	 */
	public final double getMagnitude()
	{
		return absMagnitude;
	}

	public final String getReference()
	{
		return reference;
	}

	public final void setDesignation(CometDesignation value)
	{
		designation = value;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final void setEpoch(double value)
	{
		epoch = value;
	}

	public final void setPerihelionDistance(double value)
	{
		// These ranges are checked only when assertions are enabled; otherwise any value is
		// stored.
		assert 0d <= value && value < Double.POSITIVE_INFINITY : value;
		perihelionDistance = value;
	}

	public final void setEccentricity(double value)
	{
		assert 0d <= value && value < Double.POSITIVE_INFINITY : value;
		eccentricity = value;
	}

	public final void setInclination(double value)
	{
		assert 0d <= value && value <= Math.PI : value;
		inclination = value;
	}

	public final void setAscendingNode(double value)
	{
		assert 0d <= value && value <= 2 * Math.PI : value;
		ascendingNode = value;
	}

	public final void setArgPerihelion(double value)
	{
		assert 0d <= value && value <= 2 * Math.PI : value;
		argPerihelion = value;
	}

	public final void setPerihelionTime(double value)
	{
		assert Double.NEGATIVE_INFINITY < value && value < Double.POSITIVE_INFINITY : value;
		perihelionTime = value;
	}

	public final void setAbsMagnitude(double value)
	{
		absMagnitude = value;
	}

	public final void setReference(String value)
	{
		reference = value;
	}

	public final FamilyNode getState()
	{
		FamilyNode node = new FamilyNode();

		// The radius comes from the absolute magnitude via Photometry.apparentScale, and the mass
		// below depends only on it.
		double radius = Photometry.apparentScale(absMagnitude);

		// Sphere volume (4/3 pi r^3) times a fixed mean density
		double mass = radius * 4.1887902047863905 * radius * radius * 600d;

		CelestialBody state = node.getProperties();
		state.setName("Comet " + name + " (" + designation + ")");
		state.setType((byte)5);

		state.setRed(255);
		state.setGreen(255);
		state.setBlue(255);
		state.setRadius(radius);
		state.setLuminosity(0d);
		state.setMass(mass);

		// Eccentricities within 1e-6 of 1 are pushed to 0.999999 or 1.000001, and the field itself
		// keeps the new value, so later getters see it too. This keeps |1 - e| at about 1e-6 or
		// more in the division below and settles which solver runs: 0.9999995 becomes 0.999999 and
		// 1.0 becomes 1.000001.
		if (0.999999 < eccentricity && eccentricity < 1.0)
		{
			eccentricity = 0.999999;
		}
		else if (1.0 <= eccentricity && eccentricity < 1.000001)
		{
			eccentricity = 1.000001;
		}

		OrbitalElements orbit = node.getOrbit();
		// For q = 1 and e = 0.5 this gives a = 2; a hyperbola with e = 1.5 also gives 2, positive
		// because of the absolute value.
		orbit.setSemiMajorAxis(perihelionDistance / Math.abs(1 - eccentricity));
		orbit.setEccentricity(eccentricity);
		orbit.setInclination(inclination);
		orbit.setAscendingNode(ascendingNode);
		// The stored value is the ascending node plus the argument of perihelion, not the argument
		// alone.
		orbit.setArgumentOfPeriapsis(MathUtil.wrapPositive(ascendingNode + argPerihelion));

		// Time from perihelion to the epoch, negative when the epoch falls before perihelion. With
		// a in meters and this gravitational parameter, dt must be in seconds.
		double dt = epoch - perihelionTime;
		double a = orbit.getSemiMajorAxis();
		// Mean anomaly, using the Sun's gravitational parameter
		double M = Math.sqrt(1.3271240587265401E20 / (a * a * a)) * dt;
		if (eccentricity < 1.0)
		{
			// Only the elliptic mean anomaly is periodic, so only it is wrapped; the hyperbolic
			// one grows without bound.
			M = MathUtil.wrapSymmetric(M);
		}
		// The solved anomaly is converted to a true anomaly, by the elliptic or the hyperbolic
		// formula according to e.
		double e = (eccentricity < 1.0 ? EllipticKepler.eccentricToTrueAnomaly(EllipticKepler.solveKepler(M, eccentricity), eccentricity) : Kepler.hyperbolicToTrue(Kepler.solveHyperbolic(M, eccentricity), eccentricity));
		// The true longitude is the periapsis value set above plus the true anomaly.
		orbit.setTrueLongitude(MathUtil.wrapPositive(orbit.getArgumentOfPeriapsis() + e));

		return node;
	}

	// ImportedObject: the values getState sets. Like getState, the orbit getters
	// move an eccentricity within 1e-6 of 1 off the parabola.

	public final BodyType getType()
	{
		return BodyType.COMET;
	}

	/**
	 * Gets the semi-major axis from the perihelion distance: q / |1 - e|.
	 * @return the semi-major axis in meters
	 */
	public final double getSemiMajorAxis()
	{
		// Builds a whole FamilyNode on each call, so it shares getState's clamping of the stored
		// eccentricity.
		return getState().getOrbit().getSemiMajorAxis();
	}
}

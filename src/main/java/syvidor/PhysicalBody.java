package syvidor;

/**
 * A node of the body tree as the physics sees it: either a single body's state (SingleBody) or a
 * composite of bodies (CompositeBody, Body). It gives the physical properties, the absolute
 * position and velocity, the derived energies and momenta, and the hooks through which frame
 * changes (rotation, translation, frame, time shift, velocity shift) reach its vectors.
 */
public interface PhysicalBody
{
	String getName();
	
	BodyType getType();
	
	int getRed();
	
	int getGreen();
	
	int getBlue();
	
	double getLuminosity();
	
	double getMass();
	
	double getRadius();
	
	MutableVector getPosition();
	
	Vector3 getVelocity();
	
	double getVolume();
	
	/** Radiation-pressure factor: cross section times (1 + albedo) over mass times 4c. */
	double getRadiationPressureFactor();
	
	/**
	 * Angular momentum about the given centre, for motion relative to the given velocity. The
	 * result is written into, and returned as, the last argument.
	 */
	Vector3 computeAngularMomentum(MutableVector center, Vector3 velocity, Vector3 result);
	
	/** Kinetic energy of the motion relative to the given velocity. */
	double getKineticEnergy(Vector3 velocity);
	
	/** Kinetic energy of the parts relative to the node's own centre of mass. */
	double getInternalEnergy();
	
	double getDistanceTo(PhysicalBody rhs);
	
	double getRelativeSpeed(PhysicalBody rhs);
	
	void applyTransform(Matrix3x3 rotation);
	
	void applyTranslation(Translation translation);
	
	void applyFrame(RigidTransform frame);
	
	void applyTimeShift(TimeShift timeShift);
	
	void applyVelocityShift(VelocityShift velocityShift);
}

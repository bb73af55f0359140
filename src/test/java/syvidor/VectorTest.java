package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.*;

/** Rules of the vector family: products, rotations, frames, records and trajectories. */
class VectorTest
{
	private static final double EPS = 1e-12;

	private static void assertVector(double x, double y, double z, MutableVector v)
	{
		assertEquals(x, v.getX(), EPS, "x");
		assertEquals(y, v.getY(), EPS, "y");
		assertEquals(z, v.getZ(), EPS, "z");
	}

	/** (1, 2, 3) × (4, 5, 6) = (-3, 6, -3), perpendicular to both; (1, 2, 3) · (4, 5, 6) = 32. */
	@Test
	void crossAndDotProducts()
	{
		Vector3 a = new DoubleVector3(1, 2, 3);
		Vector3 b = new DoubleVector3(4, 5, 6);
		assertEquals(32.0, a.dot(b), EPS);

		a.cross(b);
		assertEquals(-3.0, a.getX(), EPS);
		assertEquals(6.0, a.getY(), EPS);
		assertEquals(-3.0, a.getZ(), EPS);
		assertEquals(Math.PI / 2, a.angleTo(b), EPS);

		Vector3d p = new Vector3d(3, 0, 4);
		assertEquals(5.0, p.getNorm(), EPS);
		assertEquals(Math.atan2(3, 4), p.angleTo(new Vector3d(0, 0, 1)), EPS);
	}

	/**
	 * A rotation about z by a turns (1, 0, 0) into (cos a, -sin a, 0), keeps lengths, and is the
	 * same whether given as a Matrix3x3 or a RotationMatrix.
	 */
	@Test
	void rotationAboutAnAxis()
	{
		double a = 0.7;
		Vector3d p = new Vector3d(1, 0, 0);
		p.transform(new Matrix3x3(a, 2));
		assertVector(Math.cos(a), -Math.sin(a), 0, p);

		Vector3d q = new Vector3d(1, 2, 3);
		Vector3d r = new Vector3d(1, 2, 3);
		q.transform(new Matrix3x3(a, 0));
		r.visit(new RotationMatrix(a, 0));
		assertVector(r.getX(), r.getY(), r.getZ(), q);
		assertEquals(Math.sqrt(14), q.getNorm(), EPS);
	}

	/**
	 * A frame maps a point to rotation × point + translation; its inverse maps it back. A free
	 * vector (velocity) turns with the frame but is not moved by the translation.
	 */
	@Test
	void frameAndItsInverse()
	{
		RigidTransform frame = new RigidTransform(new Matrix3x3(Math.PI / 2, 2), new Translation(10, 20, 30));
		Vector3d p = new Vector3d(1, 0, 0);
		p.transform(frame);
		assertVector(10, 19, 30, p);
		p.transform(((RigidTransform) frame.clone()).inverse());
		assertVector(1, 0, 0, p);

		Vector3 v = new DoubleVector3(1, 0, 0);
		v.transform(frame);
		assertEquals(0.0, v.getX(), EPS);
		assertEquals(-1.0, v.getY(), EPS);
		assertEquals(0.0, v.getZ(), EPS);

		// Composing two frames applies the first, then the second.
		RigidTransform shift = new RigidTransform(new Matrix3x3(), new Translation(0, 0, -30));
		Vector3d s = new Vector3d(1, 0, 0);
		s.transform(((RigidTransform) frame.clone()).compose(shift));
		assertVector(10, 19, 0, s);
	}

	/** A vector record is three doubles; reading it back gives the same vector. */
	@Test
	void vectorRecordRoundTrip() throws IOException
	{
		Vector3d v = new Vector3d(1.5, -2.25, 3.0e10);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		v.write(new DataOutputStream(bytes));
		assertEquals(24, bytes.size());

		Vector3d back = new Vector3d(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(v, back);
		DoubleVector3 same = new DoubleVector3(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(new DoubleVector3(1.5, -2.25, 3.0e10), same);
	}

	private static TrajectorySample sample(double t, double x, double vx)
	{
		TrajectorySample s = new TrajectorySample();
		s.time = t;
		s.position.set(x, 0, 0);
		s.velocity.set(vx, 0, 0);
		return s;
	}

	/**
	 * Hermite interpolation reproduces uniform motion, in the trajectory's frame; with zero
	 * velocities the tangents are built from the samples and the path stays defined.
	 */
	@Test
	void hermiteTrajectoryFollowsSamples()
	{
		HermiteTrajectory path = new HermiteTrajectory(new RigidTransform(new Matrix3x3(), new Translation(0, 0, 5)));
		path.waypoints.add(sample(0, 0, 1));
		path.waypoints.add(sample(2, 2, 1));
		path.waypointCount = 2;
		assertVector(0.5, 0, 5, path.positionAt(0.25, new Vector3d()));
		Vector3 tangent = path.velocityAt(0.25, new DoubleVector3());
		assertEquals(2.0, tangent.getX(), EPS);
		assertEquals(0.0, tangent.getZ(), EPS);

		HermiteTrajectory still = new HermiteTrajectory(new RigidTransform());
		still.waypoints.add(sample(0, 0, 0));
		still.waypoints.add(sample(2, 2, 0));
		still.waypointCount = 2;
		assertVector(1, 0, 0, still.positionAt(0.5, new Vector3d()));
	}
}

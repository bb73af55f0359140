/*
 * Represents a point by radius, longitude and latitude in radians. It applies a rotation,
 * translation or affine transform by writing its Cartesian form into a private scratch Position,
 * letting that Position apply the transform, and converting the result back. Each visit overwrites
 * scratch before reading it, and equals ignores it. The stream format is three doubles: radius,
 * longitude, latitude.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SphericalPoint implements SphericalCoords {
	private double radius;
	private double longitude;
	private double latitude;
	/**
	 * Reused by every visit call; its value between calls carries no meaning.
	 */
	private Position scratch = new Vector3d();

	public SphericalPoint() {
	}

	public SphericalPoint(DataInput input) throws IOException {
		this.read(input);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj != null && this.getClass() == obj.getClass()) {
			SphericalPoint other = (SphericalPoint)obj;
			if (this.radius == other.radius && this.longitude == other.longitude && this.latitude == other.latitude) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append("(").append(this.radius).append(", ").append(this.longitude).append(", ").append(this.latitude).append(")");
		return result.toString();
	}

	public final Object clone() {
		SphericalPoint clone;
		try {
			clone = (SphericalPoint)super.clone();
			// Without this the clone would share scratch with the original.
			clone.scratch = (Position)clone.scratch.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public final void visit(RotationMatrix rotationMatrix) {
		this.toCartesian(this.scratch);
		this.scratch.visit(rotationMatrix);
		this.setFromCartesian(this.scratch);
	}

	public final void visit(Vector33 vector3) {
		this.toCartesian(this.scratch);
		this.scratch.visit(vector3);
		this.setFromCartesian(this.scratch);
	}

	public final void visit(AffineTransform2 affineTransform) {
		this.toCartesian(this.scratch);
		this.scratch.visit(affineTransform);
		this.setFromCartesian(this.scratch);
	}

	public final void read(DataInput input) throws IOException {
		this.radius = input.readDouble();
		this.longitude = input.readDouble();
		this.latitude = input.readDouble();
	}

	public final void write(DataOutput output) throws IOException {
		output.writeDouble(this.radius);
		output.writeDouble(this.longitude);
		output.writeDouble(this.latitude);
	}

	public final double getRadius() {
		return this.radius;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final void setRadius(double newRadius) {
		this.radius = newRadius;
	}

	public final void setLongitude(double newLongitude) {
		this.longitude = newLongitude;
	}

	public final void setLatitude(double newLatitude) {
		this.latitude = newLatitude;
	}

	/**
	 * Also forces the radius to 1, placing the point on the unit sphere.
	 */
	public final void setAngles(double newLongitude, double newLatitude) {
		this.radius = 1.0D;
		this.longitude = newLongitude;
		this.latitude = newLatitude;
	}

	public final void setFromCartesian(Position x) {
		// A zero radius leaves the angles undefined, so both are set to 0.
		this.radius = x.getLength();
		if (this.radius == 0.0D) {
			this.longitude = 0.0D;
			this.latitude = 0.0D;
		} else {
			// E.g. (0, -1, 0) gives atan2 = -pi/2, which is shifted below to 3pi/2.
			this.longitude = Math.atan2(x.getY(), x.getX());
			// keep the longitude in [0, 2*pi)
			if (this.longitude < 0.0D) {
				this.longitude += 6.283185307179586D;
			}

			// With radius 2 and z = 2 the latitude is asin(1) = pi/2.
			this.latitude = Math.asin(x.getZ() / this.radius);
		}
	}

	/**
	 * Inverse of setFromCartesian: e.g. radius 2, latitude 0 and longitude pi/2 give about (0, 2,
	 * 0), the x term being a tiny rounding residue of cos(pi/2).
	 */
	public final void toCartesian(Position x) {
		double rz = this.radius * Math.sin(this.latitude);
		double rxy = this.radius * Math.cos(this.latitude);
		double rx = rxy * Math.cos(this.longitude);
		double ry = rxy * Math.sin(this.longitude);
		x.set(rx, ry, rz);
	}

	public final RotationMatrix toRotation(RotationMatrix result) {
		result.setFromAngles(this);
		return result;
	}

	/**
	 * Fills result as toRotation does, then transposes it.
	 */
	public final RotationMatrix toInverseRotation(RotationMatrix result) {
		result.setFromAngles(this);
		return result.transpose();
	}

	/**
	 * Copies the three stored values from any SphericalCoords; scratch is not touched.
	 */
	public final Object transform(Object source) {
		SphericalCoords s = (SphericalCoords)source;
		this.radius = s.getRadius();
		this.longitude = s.getLongitude();
		this.latitude = s.getLatitude();
		return this;
	}
}

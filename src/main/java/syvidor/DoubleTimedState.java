/*
 * Stores a time stamp with a double-precision position and a velocity and moves them together
 * under the visitor calls: each geometric visit is forwarded to both vectors, while a
 * MutableDouble shifts only the time. Instances order by time through compareTo, copy in any
 * TimedState through transform, and stream as a double time followed by the position and velocity
 * formats. The two vector objects are created once and then only changed in place, except that
 * clone gives the copy its own.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTimedState implements TimedState, Kinematic {
	private double time;
	private Vector3d position = new Vector3d();
	private Vector3 velocity = new DoubleVector3();

	public DoubleTimedState() {
	}

	public DoubleTimedState(double t, Position p, Vector3 v) {
		this.time = t;
		this.position.transform(p);
		this.velocity.transform(v);
	}

	public DoubleTimedState(double t, MutableVector p, Vector3 v) {
		this.time = t;
		this.setPosition(p);
		this.velocity.transform(v);
	}

	/**
	 * Field initialisers run before this body, so the vectors already exist when read fills them.
	 */
	public DoubleTimedState(DataInput input) throws IOException {
		this.read(input);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj != null && this.getClass() == obj.getClass()) {
			DoubleTimedState other = (DoubleTimedState)obj;
			if (this.time == other.time && this.position.equals(other.position) && this.velocity.equals(other.velocity)) {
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
		result.append("time=").append(this.time);
		result.append(", position=").append(this.position);
		result.append(", velocity=").append(this.velocity);
		return result.toString();
	}

	public final Object clone() {
		try {
			DoubleTimedState clone = (DoubleTimedState)super.clone();
			clone.position = (Vector3d)clone.position.clone();
			// The cast holds because velocity only ever refers to the DoubleVector3 made by the
			// field initialiser.
			clone.velocity = (DoubleVector3)clone.velocity.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public final void visit(RotationMatrix rotationMatrix) {
		this.position.visit(rotationMatrix);
		this.velocity.visit(rotationMatrix);
	}

	public final void visit(Vector33 vector3) {
		this.position.visit(vector3);
		this.velocity.visit(vector3);
	}

	public final void visit(AffineTransform2 affineTransform) {
		this.position.visit(affineTransform);
		this.velocity.visit(affineTransform);
	}

	/**
	 * Adds the offset instead of replacing the time, e.g. time 10.0 visited with 2.5 becomes 12.5.
	 */
	public final void visit(MutableDouble timeOffset) {
		this.time += timeOffset.getValue();
	}

	public final void read(DataInput input) throws IOException {
		this.time = input.readDouble();
		this.position.read(input);
		this.velocity.read(input);
	}

	public final void write(DataOutput output) throws IOException {
		output.writeDouble(this.time);
		this.position.write(output);
		this.velocity.write(output);
	}

	public final double getTime() {
		return this.time;
	}

	/**
	 * Returns the live vector, so changes made by the caller alter this state.
	 */
	public final Vector3d getPosition() {
		return this.position;
	}

	public final Vector3 getVelocity() {
		return this.velocity;
	}

	public final void setTime(double newTime) {
		this.time = newTime;
	}

	public final void setPosition(Position newPosition) {
		this.position.transform(newPosition);
	}

	public final void setPosition(MutableVector newPosition) {
		this.position.set(newPosition.getX(), newPosition.getY(), newPosition.getZ());
	}

	public final void setVelocity(Vector3 newVelocity) {
		this.velocity.transform(newVelocity);
	}

	public final void set(double newTime, Position newPosition, Vector3 newVelocity) {
		this.time = newTime;
		this.position.transform(newPosition);
		this.velocity.transform(newVelocity);
	}

	public final void reset() {
		this.time = 0.0D;
		this.position.setZero();
		this.velocity.setZero();
	}

	/**
	 * Shifts the position only; the velocity is left unchanged.
	 */
	public final void applyTranslation(Translation translation) {
		this.position.addComponents(translation.x, translation.y, translation.z);
	}

	/**
	 * Orders by time alone via Double.compare, so two states at equal times compare as 0 even when
	 * their positions differ; a non-TimedState argument throws ClassCastException.
	 */
	public final int compareTo(Object other) {
		TimedState t = (TimedState)other;
		return Double.compare(this.time, t.getTime());
	}

	public final Object transform(Object source) {
		TimedState s = (TimedState)source;
		this.time = s.getTime();
		this.position.transform(s.getPosition());
		this.velocity.transform(s.getVelocity());
		return this;
	}
}

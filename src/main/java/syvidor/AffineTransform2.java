/*
 * Holds a rotation matrix and a translation vector and updates them in place, each mutator
 * returning this for chaining. compose and applyRotation fold a rotation into both parts,
 * applyTranslation shifts only the offset, invert replaces the pair by its inverse, and combine or
 * transform copy in another transform's values. The fields are public; clone deep-copies them, and
 * read and write stream the rotation before the translation.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class AffineTransform2 implements Streamable, Transform, Cloneable {
	public RotationMatrix rotation;
	public Vector33 translation;

	public AffineTransform2() {
		this.rotation = new RotationMatrix();
		this.translation = new Vector33();
	}

	/**
	 * Keeps the given objects by reference, so later changes to them show through this transform.
	 */
	public AffineTransform2(RotationMatrix rotation, Vector33 translation) {
		this.rotation = rotation;
		this.translation = translation;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj instanceof AffineTransform2) {
			AffineTransform2 other = (AffineTransform2)obj;
			if (this.rotation.equals(other.rotation) && this.translation.equals(other.translation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final String toString() {
		return this.rotation + ", " + this.translation;
	}

	public final Object clone() {
		AffineTransform2 clone;
		try {
			clone = (AffineTransform2)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}

		// super.clone copies references only; cloning both fields stops the copy from sharing
		// mutable state with the original.
		clone.rotation = (RotationMatrix)clone.rotation.clone();
		clone.translation = (Vector33)clone.translation.clone();
		return clone;
	}

	public final AffineTransform2 combine(AffineTransform2 other) {
		this.rotation.set(other.rotation);
		this.translation.set(other.translation);
		return this;
	}

	public final void read(DataInput input) throws IOException {
		this.rotation.read(input);
		this.translation.read(input);
	}

	public final void write(DataOutput output) throws IOException {
		this.rotation.write(output);
		this.translation.write(output);
	}

	public final RotationMatrix getRotation() {
		return this.rotation;
	}

	public final Vector33 getTranslation() {
		return this.translation;
	}

	public final void reset() {
		this.rotation.setIdentity();
		this.translation.x = 0.0D;
		this.translation.y = 0.0D;
		this.translation.z = 0.0D;
	}

	public final AffineTransform2 compose(AffineTransform2 other) {
		this.rotation.multiply(other.rotation);
		this.translation.rotate(other.rotation).add(other.translation);
		return this;
	}

	public final AffineTransform2 applyRotation(RotationMatrix rotation) {
		this.rotation.multiply(rotation);
		this.translation.rotate(rotation);
		return this;
	}

	public final AffineTransform2 applyTranslation(Vector33 translation) {
		this.translation.add(translation);
		return this;
	}

	public final AffineTransform2 invert() {
		// The rotation is transposed first so that the translation is rotated by the already
		// inverted matrix before it is negated; swapping the two steps would rotate by the forward
		// rotation.
		this.rotation.transpose();
		this.translation.rotate(this.rotation).negate();
		return this;
	}

	public final Object transform(Object source) {
		return this.combine((AffineTransform2)source);
	}
}

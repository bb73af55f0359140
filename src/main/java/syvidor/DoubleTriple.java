/*
 * Plain triple of doubles that streams as three consecutive doubles (x, y, z, 24 bytes), clones
 * field by field, and is overwritten from another DoubleTriple through transform; equals and
 * hashCode work on the exact component values.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTriple implements Streamable, Transform, Cloneable {
	double x;
	double y;
	double z;

	public DoubleTriple() {
	}

	public DoubleTriple(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Reads x, y and z in that order, matching write.
	 */
	public DoubleTriple(DataInput input) throws IOException {
		this.read(input);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj != null && this.getClass() == obj.getClass()) {
			DoubleTriple other = (DoubleTriple)obj;
			// == treats 0.0 and -0.0 as equal and NaN as unequal to everything.
			if (this.x == other.x && this.y == other.y && this.z == other.z) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final int hashCode() {
		// adding 0.0 maps -0.0 to 0.0, which equals treats as the same value
		return java.util.Arrays.hashCode(new double[] {this.x + 0.0, this.y + 0.0, this.z + 0.0});
	}

	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append("[").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append("]");
		return result.toString();
	}

	public final Object clone() {
		try {
			// A shallow copy is enough because every field is a primitive.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public final void read(DataInput input) throws IOException {
		this.x = input.readDouble();
		this.y = input.readDouble();
		this.z = input.readDouble();
	}

	public final void write(DataOutput output) throws IOException {
		output.writeDouble(this.x);
		output.writeDouble(this.y);
		output.writeDouble(this.z);
	}

	public final Object transform(Object source) {
		// The cast throws ClassCastException for any source that is not a DoubleTriple, e.g. a
		// DoubleVector3.
		DoubleTriple s = (DoubleTriple)source;
		this.x = s.x;
		this.y = s.y;
		this.z = s.z;
		return this;
	}
}

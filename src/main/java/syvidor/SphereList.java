/*
 * Growable array of spheres: add appends at index count and doubles a full array, and
 * ensureCapacity grows it while keeping old entries. Callers may also set count and copy into
 * items directly.
 */
package syvidor;

final class SphereList {
	
	Sphere[] items;
	int count;

	public SphereList() {
		this.items = new Sphere[16];
		this.count = 0;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(this.count).append(" spheres: ");
		for (int i=0; i<this.count; i++) {
			if (i>0) { sb.append(" : "); }
			sb.append(this.items[i]);
		}
		return sb.toString();
	}

	public final void add(Sphere sphere) {
		if (this.items.length == this.count) {
			this.ensureCapacity(2*this.items.length);
		}
		this.items[this.count++] = sphere;
	}

	/**
	 * Never shrinks; a smaller request leaves the array as it is.
	 */
	public final void ensureCapacity(final int minCapacity) {
		if (this.items.length < minCapacity) {
			final Sphere[] oldArray = this.items;
			this.items = new Sphere[minCapacity];
			System.arraycopy(oldArray, 0, this.items, 0, oldArray.length);
		}
	}


	
} // class SphereList

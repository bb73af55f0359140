/*
 * A composite body's vector whose add and subtract also move each child's position by the same
 * offset, so the members shift together. set and setX/Y/Z work as a shift: they subtract the
 * parent's current position and add the new value, so children move by the difference. setRaw
 * writes the components without touching the children.
 */
package syvidor;

final class GroupVector extends Vector3d {

	private CompositeBody parent;

	public GroupVector( CompositeBody parent ) {
		super();
		this.parent = parent;
	}

	public GroupVector( CompositeBody parent, double x, double y, double z ) {
		super( x, y, z );
		this.parent = parent;
	}

	public final MutableVector setFrom( MutableVector other ) {
		this.set( other.getX(), other.getY(), other.getZ() );
		return this;
	}

	public final void setX( double value ) {
		this.subtract( parent.getPosition().getX(), 0.0, 0.0 );
		this.add( (value), 0.0, 0.0 );
	}

	public final void setY( double value ) {
		this.subtract( 0.0, parent.getPosition().getY(), 0.0 );
		this.add( 0.0, value, 0.0 );
	}

	public final void setZ( double value ) {
		this.subtract( 0.0, 0.0, parent.getPosition().getZ() );
		this.add( 0.0, 0.0, value );
	}

	/**
	 * With parent position (1, 0, 0), set(4, 0, 0) moves this vector and each child by +3 in x.
	 */
	public final void set( double x, double y, double z ) {
		MutableVector parentPosition = parent.getPosition();
		this.subtract( parentPosition.getX(), parentPosition.getY(), parentPosition.getZ() );
		this.add( x, y, z );
	}

	public final MutableVector addVector( Vector3 v ) {
		return this.add( v.getX(), v.getY(), v.getZ() );
	}

	public final Vector3d addScaled( Vector3 v, double scale ) {
		this.add( v.getX() * scale, v.getY() * scale, v.getZ() * scale );
		return this;
	}

	public final MutableVector add( double x, double y, double z ) {
		int i = parent.getChildCount();
		while ( --i >= 0 ) {
			parent.getChild( i ).getPosition().add( x, y, z );
		}
		super.add( x, y, z );
		return this;
	}

	public final MutableVector subtract( double x, double y, double z ) {
		int i = parent.getChildCount();
		while ( --i >= 0 ) {
			parent.getChild( i ).getPosition().subtract( x, y, z );
		}
		super.subtract( x, y, z );
		return this;
	}

	/**
	 * Scales the parent's position, not this vector's own components, and applies the result
	 * through set, so the children shift as well.
	 */
	public final Vector3d scale( double scalar ) {
		MutableVector parentPosition = parent.getPosition();
		this.set( parentPosition.getX() * scalar, parentPosition.getY() * scalar, parentPosition.getZ() * scalar );
		return this;
	}

	final void setRaw( double x, double y, double z ) {
		super.set( x, y, z );
	}

	public final Object copyFrom( Object o ) {
		return setFrom( (MutableVector) o );
	}

}

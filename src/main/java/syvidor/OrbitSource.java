/*
 * A rigid frame transform: a Body6 rotation followed by a FamilyVisitor translation, so a point v
 * maps to rotation × v + translation. compose appends another transform after this one, and invert
 * and inverse turn the transform into its inverse in place.
 */
package syvidor;

public final class OrbitSource implements Cloneable {
    public Body6 rotation;
    public FamilyVisitor translation;

    public OrbitSource() {
        rotation = new Body6();
        translation = new FamilyVisitor();
    }

    public OrbitSource(Body6 rotation, FamilyVisitor translation) {
        this.rotation = rotation;
        this.translation = translation;
    }

    @Override
    public final Object clone() {
        final OrbitSource copy;
        try {
            copy = (OrbitSource) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new InternalError();
        }
        copy.rotation = (Body6) rotation.clone();
        copy.translation = (FamilyVisitor) translation.clone();
        return copy;
    }

    /** Copies the rotation and translation of another transform. */
    public final OrbitSource setFrom(final OrbitSource o) {
        rotation.set(o.rotation);
        translation.set(o.translation);
        return this;
    }

    public final OrbitSource copyFrom(final OrbitSource o) {
        return setFrom(o);
    }

    public final void reset() {
        rotation.setIdentity();
        translation.x = 0.0;
        translation.y = 0.0;
        translation.z = 0.0;
    }

    /** Turns the frame by r after it, as AffineTransform2.applyRotation: the translation turns too. */
    public final void setRotation(final Body6 r) {
        compose(new OrbitSource(r, new FamilyVisitor()));
    }

    /** Shifts the frame by t after it, as AffineTransform2.applyTranslation. */
    public final void setOffset(final FamilyVisitor t) {
        translation.add(t);
    }

    /**
     * Appends o after this transform: v maps to o.rotation × (rotation × v + translation) +
     * o.translation.
     */
    public final OrbitSource compose(final OrbitSource o) {
        rotation.multiply(o.rotation);
        translation.transform(o.rotation).add(o.translation);
        return this;
    }

    public final OrbitSource combine(final OrbitSource o) {
        return compose(o);
    }

    /** The inverse of v → R v + t is v → Rᵀ v - Rᵀ t. */
    public final OrbitSource invert() {
        rotation.transpose();
        translation.transform(rotation).negate();
        return this;
    }

    public final OrbitSource inverse() {
        return invert();
    }
}

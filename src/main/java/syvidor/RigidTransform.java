/*
 * A rigid frame transform: a Matrix3x3 rotation followed by a Translation, so a point v
 * maps to rotation × v + translation. compose appends another transform after this one, and invert
 * and inverse turn the transform into its inverse in place.
 */
package syvidor;

public final class RigidTransform implements Cloneable {
    public Matrix3x3 rotation;
    public Translation translation;

    public RigidTransform() {
        rotation = new Matrix3x3();
        translation = new Translation();
    }

    public RigidTransform(Matrix3x3 rotation, Translation translation) {
        this.rotation = rotation;
        this.translation = translation;
    }

    @Override
    public final Object clone() {
        final RigidTransform copy;
        try {
            copy = (RigidTransform) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new InternalError();
        }
        copy.rotation = (Matrix3x3) rotation.clone();
        copy.translation = (Translation) translation.clone();
        return copy;
    }

    /** Copies the rotation and translation of another transform. */
    public final RigidTransform setFrom(final RigidTransform o) {
        rotation.set(o.rotation);
        translation.set(o.translation);
        return this;
    }

    public final RigidTransform copyFrom(final RigidTransform o) {
        return setFrom(o);
    }

    public final void reset() {
        rotation.setIdentity();
        translation.x = 0.0;
        translation.y = 0.0;
        translation.z = 0.0;
    }

    /** Turns the frame by r after it, as AffineTransform2.applyRotation: the translation turns too. */
    public final void applyRotation(final Matrix3x3 r) {
        compose(new RigidTransform(r, new Translation()));
    }

    /** Shifts the frame by t after it, as AffineTransform2.applyTranslation. */
    public final void applyTranslation(final Translation t) {
        translation.add(t);
    }

    /**
     * Appends o after this transform: v maps to o.rotation × (rotation × v + translation) +
     * o.translation.
     */
    public final RigidTransform compose(final RigidTransform o) {
        rotation.multiply(o.rotation);
        translation.transform(o.rotation).add(o.translation);
        return this;
    }

    public final RigidTransform combine(final RigidTransform o) {
        return compose(o);
    }

    /** The inverse of v → R v + t is v → Rᵀ v - Rᵀ t. */
    public final RigidTransform invert() {
        rotation.transpose();
        translation.transform(rotation).negate();
        return this;
    }

    public final RigidTransform inverse() {
        return invert();
    }
}

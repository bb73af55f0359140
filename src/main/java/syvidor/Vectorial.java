/*
 * Declares transform for three operand types: Translation, Matrix3x3 and RigidTransform.
 */
package syvidor;

public interface Vectorial {
    void transform(Translation Body6Visitor);
    void transform(Matrix3x3 Matrix3x3);
    void transform(RigidTransform RigidTransform);
}

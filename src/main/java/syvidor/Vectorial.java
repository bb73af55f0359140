/*
 * Declares transform for three operand types: Translation, Body6 and RigidTransform.
 */
package syvidor;

public interface Vectorial {
    void transform(Translation Body6Visitor);
    void transform(Body6 Body6);
    void transform(RigidTransform RigidTransform);
}

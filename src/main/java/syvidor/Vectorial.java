/*
 * Declares transform for three operand types: FamilyVisitor, Body6 and OrbitSource.
 */
package syvidor;

public interface Vectorial {
    void transform(FamilyVisitor Body6Visitor);
    void transform(Body6 Body6);
    void transform(OrbitSource OrbitSource);
}

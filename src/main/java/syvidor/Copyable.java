/*
 * Extends Vectorial with transformSpace for a FlagVisitor and transformScalar for an Observer.
 */
package syvidor;

public interface Copyable extends Vectorial {
    void transformSpace(FlagVisitor FlagVisitorVisitor);
    void transformScalar(Observer Observer);
}

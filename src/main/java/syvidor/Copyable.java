/*
 * Extends Vectorial with transformSpace for a VelocityShift and transformScalar for a TimeShift.
 */
package syvidor;

public interface Copyable extends Vectorial {
    void transformSpace(VelocityShift FlagVisitorVisitor);
    void transformScalar(TimeShift TimeShift);
}

package syvidor;

/**
 * A position model in 3-dimensional space.
 */
public interface PositionModel {

    /**
     * @return                 <TRUE> if time-dependent
     */
    boolean isTimeDependent();

        /**
         * Computes the location of the specified point.
         * @param timeFraction   the time parameter [0...1]
         * @param p              the output vector
         * @return               the position in parent coordinates
         */
        Position getPosition(double timeFraction, Position p);

        /**
         * Computes the velocity of the specified point.
         * @param timeFraction   the time parameter [0...1]
         * @param v              the output vector
         * @return               the velocity in parent coordinates
         */
        Vector3 getVelocity(double timeFraction, Vector3 v);

}

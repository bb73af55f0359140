/*
 * Keeps pairs of SolverNode objects in two parallel lists and checks whether a given left and
 * right node were stored together at the same index.
 */
package syvidor;

import java.util.ArrayList;

final class PairList {

    // - FIELDS
    ArrayList leftBodies;
    ArrayList rightBodies;

    // - CONSTRUCTORS

    public PairList() {
        leftBodies = new ArrayList();
        rightBodies = new ArrayList();
    }

    // - OBJECT METHODS
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    // - OPERATIONS
    public final boolean containsPair(SolverNode left, SolverNode right) {
        int theTopAndTail;
        theTopAndTail = leftBodies.size();
        // Walks indices from the end down to zero, so empty lists return false.
        while (--theTopAndTail >= 0) {
            // == compares references, so equal but distinct nodes don't match.
            if (leftBodies.get(theTopAndTail) == left
                    && rightBodies.get(theTopAndTail) == right) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Orders SolverNode objects by getDistance() from smallest to largest, returning 0 when two
 * distances are equal.
 */
package syvidor;

import java.util.Comparator;

final class AscendingComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        SolverNode left = (SolverNode)obj;
        SolverNode right = (SolverNode)obj1;
        if(left.getDistance() < right.getDistance())
            return -1;
        return left.getDistance() > right.getDistance() ? 1 : 0;
    }

    AscendingComparator()
    {
    }
}

/*
 * Orders family nodes by body location, for the position sort used in FamilySet.removeDuplicates.
 */
package syvidor;

import java.util.Comparator;

final
class PositionComparator
        implements Comparator
        {

    public final
    int
    compare
            ( Object o1, Object o2 )

    {
        FamilyNode family3;
        FamilyNode family4;
        // A null first argument always sorts first, even when the second argument is also null.
        if ((family3 = (FamilyNode)o1)==null)
            {
            return -1;
            }
        else if ((family4 = (FamilyNode)o2)==null)
            {
            return 1;
            }
        else
            {
            Position position1, position2;
            // Compares x first, then y, then z. For example, (1,5,0) comes before (2,0,0), and
            // (1,2,3) comes before (1,2,4).
            if ((position1 = family3.getProperties().getLocation()).getX()<(position2 =
                    family4.getProperties().getLocation()).getX())
                return -1;
            else if (position1.getX()>position2.getX())
                return 1;
            else if (position1.getY()<position2.getY())
                return -1;
            else if (position1.getY()>position2.getY())
                return 1;
            else if (position1.getZ()<position2.getZ())
                return -1;
            else if (position1.getZ()>position2.getZ())
                return 1;
            else
                return 0;
            }
    }

}

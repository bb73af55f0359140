/*
 * Compares OrbitRecord objects by magnitude, smallest first; any other object makes the cast throw
 * ClassCastException.
 */
package syvidor;

import java.util.Comparator;

final class MagnitudeComparator implements Comparator
{
    public final int compare( Object obj1, Object obj2 )
    {
        OrbitRecord rec1 = (OrbitRecord)obj1;
        OrbitRecord rec2 = (OrbitRecord)obj2;
        // Neither test holds for equal magnitudes or for a NaN, so those pairs compare as 0.
        if (rec1.getMagnitude() < rec2.getMagnitude())
            return -1;
        if (rec1.getMagnitude() > rec2.getMagnitude())
            return 1;
        else
        return 0;
    }   
}

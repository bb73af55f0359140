/*
 * Orders imported objects by ascending epoch, which importObjects relies on to visit epochs in
 * time order. Equal epochs compare as 0, so Collections.sort keeps their original order. A NaN
 * epoch also compares as 0 against everything.
 */
package syvidor;

import java.util.Comparator;

/**
 *  Sorts <tt>ImportedObject</tt> objects by epoch.
 *
 */

final class EpochComparator implements Comparator {

    /**
     *  Compares the epochs of two imported objects.
     */

    public final int compare(Object o1, Object o2) {
        ImportedObject one = (ImportedObject)o1;
        ImportedObject two = (ImportedObject)o2;

        if (one.getEpoch() < two.getEpoch()) {
            return -1;
        }
        if (one.getEpoch() > two.getEpoch()) {
            return 1;
        }

        return 0;
    }
}

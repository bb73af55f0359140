package syvidor;

import java.util.Comparator;

final class AscendingComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        Body4 left = (Body4)obj;
        Body4 right = (Body4)obj1;
        if(left.getSpeedAlong() < right.getSpeedAlong())
            return -1;
        return left.getSpeedAlong() > right.getSpeedAlong() ? 1 : 0;
    }

    AscendingComparator()
    {
    }
}

package syvidor;

import java.awt.Color;
import java.util.Comparator;

/**
    A sorted table model requires a comparator function for the Java language
type `Color'.  Colors are ordered by the sum of their components, then by
red, green, and blue.
  */

final class ColorComparator implements Comparator
{
    public final int compare(Object object1, Object object2)
    {
        Color c1 = (Color)object1, c2 = (Color)object2;

        // Extract the red, green, and blue color components.

        int r1 = c1.getRed(), r2 = c2.getRed();
        int g1 = c1.getGreen(), g2 = c2.getGreen();
        int b1 = c1.getBlue(), b2 = c2.getBlue();

        // Brightness first.

        if (r1+g1+b1 < r2+g2+b2)
            return -1;
        else if (r1+g1+b1 > r2+g2+b2)
            return 1;

        // Then red...

        if (r1 < r2)
            return -1;
        else if (r1 > r2)
            return 1;

        // ...then green and blue.

        if (g1 < g2)
            return -1;
        else if (g1 > g2)
            return 1;

        if (b1 < b2)
            return -1;
        else if (b1 > b2)
            return 1;

        return 0;
    } // compare()
} // ColorComparator

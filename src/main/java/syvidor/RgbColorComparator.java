/*
 * Orders java.awt.Color values by red, then green, then blue; the first channel that differs
 * decides.
 */
package syvidor;

import java.awt.Color;
import java.util.Comparator;

final 
class RgbColorComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Arguments that are not Color throw ClassCastException.
        final Color c1 = (Color) o1;
        final Color c2 = (Color) o2;
        if (c1.getRed() < c2.getRed()) {
            return -1;
        } else 
        if (c1.getRed() > c2.getRed()) {
            return +1;
        }
        if (c1.getGreen() < c2.getGreen()) {
            return -1;
        } else 
        if (c1.getGreen() > c2.getGreen()) {
            return +1;
        }
        if (c1.getBlue() < c2.getBlue()) {
            return -1;
        } else 
        if (c1.getBlue() > c2.getBlue()) {
            return +1;
        }
        // Alpha is never compared, so colours that differ only in alpha give 0.
        return 0;
    }

}

/*
 * Orders PointMass objects by descending mass, for sorts that want the heaviest bodies first.
 */
package syvidor;

import java.util.Comparator;

// Comparator interface
public final class EnergyComparator implements Comparator {
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  public final String toString() {
    return this.getClass().getName();
  }
  
  /**
   * Heaviest mass first; both arguments must be PointMass, else ClassCastException.
   */
  public final int compare(Object o1, Object o2) {
    final PointMass b1 = (PointMass)o1;
    final PointMass b2 = (PointMass)o2;
    
    // A NaN mass is neither greater nor smaller than any other, so it compares as 0 against every
    // mass.
    if (b1.mass > b2.mass) {
      return -1;
    }
    else if (b1.mass < b2.mass) {
      return 1;
    }
    else {
      return 0;
    }
  }
}

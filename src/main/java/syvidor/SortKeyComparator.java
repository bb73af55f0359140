/*
 * Orders PointMass objects by ascending sortKey, for sorts over the key each body carries.
 */
package syvidor;

import java.util.Comparator;

// Comparator interface
public final class SortKeyComparator implements Comparator {
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  public final String toString() {
    return this.getClass().getName();
  }
  
  /**
   * Ascending by sortKey; both arguments must be PointMass, else ClassCastException.
   */
  public final int compare(Object o1, Object o2) {
    final PointMass b1 = (PointMass)o1;
    final PointMass b2 = (PointMass)o2;
    
    // A NaN key is neither smaller nor greater than any other, so it compares as 0 against every
    // key.
    if (b1.sortKey < b2.sortKey) {
      return -1;
    }
    else if (b1.sortKey > b2.sortKey) {
      return 1;
    }
    else {
      return 0;
    }
  }
}

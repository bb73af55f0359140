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
   * Ascending by sortKey; both arguments must be Body5, else ClassCastException.
   */
  public final int compare(Object o1, Object o2) {
    final Body5 b1 = (Body5)o1;
    final Body5 b2 = (Body5)o2;
    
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

package syvidor;

import java.util.Comparator;

/**
 * {@link java.util.Comparator Comparator} that compares objects 
 * based on their string representations as given by 
 * <code>Object.toString()</code>.
 */
final class ToStringComparator implements Comparator
{
  /**
   * Compares two objects based on their string representations.
   * 
   * @param o1 the first object.
   * @param o2 the second object.
   * @return 0 if the string representations are identical, &lt;0 if the first 
   * string is less than the second, and &gt;0 if the first string is greater 
   * than the second.
   */
  public final int compare(Object o1, Object o2)
  {
    return o1.toString().compareTo(o2.toString());
  }
}

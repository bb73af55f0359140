/*
 * Orders Locale objects by plain String comparison of their display names, for sorting the
 * language list; both arguments must be Locale instances or the cast fails.
 */
package syvidor;

import java.util.Comparator;
import java.util.Locale;

final class LocaleNameComparator implements Comparator
{
 public final int compare(Object o1, Object o2)
  {
   Locale locale1,
          locale2;
   locale1 = (Locale)o1;
   locale2 = (Locale)o2;
   return(locale1.getDisplayName().compareTo(locale2.getDisplayName()));
  }

}

/*
 * Marks indexes 3 and 7 of EventSearchPanel's event lists for separators, splitting its twelve
 * events into three groups.
 */
package syvidor;

import javax.swing.JList;

final class EventCellRenderer extends SeparatedListCellRenderer
   {
   @Override
   public final boolean hasSeparator(JList list, Object value, int index)
      {
      if (index == 3 || index == 7) // descending node at 3, transit at 7
         return true;
      else
         return false;
      }
   }

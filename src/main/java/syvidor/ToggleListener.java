/*
 * Forwards a selection change from a registered menu item or button to the toggle item that owns
 * it, found by scanning the owner's items for the source component.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleListener implements ItemListener
{

   private ToggleGroup owner;

   ToggleListener(ToggleGroup owner)
   {
      super();
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent event)
   {
      Object object;
      object = event.getItem();
      boolean activate = (event.getStateChange() == ItemEvent.SELECTED);
      int i;
      // Stops at the first match from the end; a source matching no item changes nothing.
      for (i = this.owner.items.size(); --i >= 0; )
      {
         ToggleItem item = (ToggleItem) owner.items.get(i);
         if (object == item.getMenuItem() || object == item.getButton())
         {
            item.setSelected(activate);
            break;
         }
      }
   }

}  // ToggleListener

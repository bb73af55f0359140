/*
 * Links each toggle item's menu item and button so a choice made in either view is mirrored to the
 * item. Menu items share one ButtonGroup and buttons another, so at most one of each is selected,
 * and a single listener reacts to changes in both. That listener reads the items vector to find
 * which item changed.
 */
package syvidor;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

public final class ToggleGroup
{

   /**
    * The collection of toggle items whose selection state is synchronised.
    */
   Vector items;

   /**
    * The ButtonGroup containing the menu items.
    */
   private ButtonGroup menuGroup;

   private ButtonGroup buttonGroup;

   private ItemListener itemListener;

   public ToggleGroup()
   {
      super();
      this.items = new Vector();
      this.menuGroup = new ButtonGroup();
      this.buttonGroup = new ButtonGroup();
      this.itemListener = new ToggleListener(this);
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return (this.getClass().getName());
   }

   /**
    * An item not added here is unknown to the listener, which searches only this vector.
    */
   public final void addItem(ToggleItem item)
   {
      JMenuItem menuItem;
      menuItem = item.getMenuItem();
      menuItem.addItemListener(this.itemListener);
      this.menuGroup.add(menuItem);
      AbstractButton button;
      button = item.getButton();
      button.addItemListener(this.itemListener);
      this.buttonGroup.add(button);
      this.items.addElement(item);
   }

}  // ToggleGroup

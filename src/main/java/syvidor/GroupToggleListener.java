/*
 * Saves a collapsible palette section's expanded state: when the section's check box is clicked,
 * its current selection is stored under the owning group's key, which MenuGroup.buildPanel reads
 * back when it builds that section.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

////////////////////////////////////////////////////////////
//
// GroupToggleListener class
//
////////////////////////////////////////////////////////////


final class GroupToggleListener
        implements ActionListener {

   private CollapsiblePanel panel;
   private MenuGroup group;

   GroupToggleListener(MenuGroup group, CollapsiblePanel checkBox) {
      this.group = group;
      this.panel = checkBox;
   }

   public final void actionPerformed(ActionEvent e) {
      AppSettings.setToolPaletteExpanded(group.key,
              panel.checkBox.isSelected());
   }
}

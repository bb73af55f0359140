package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Description: ToolGroupPanelListener stores the expanded state of a tool
// group's collapsible panel when the panel is toggled.

final class ToolGroupPanelListener implements ActionListener {
   private CollapsiblePanel panel;
   private ToolGroup group;

   ToolGroupPanelListener(ToolGroup group, CollapsiblePanel panel) {
      this.group = group;
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      UserPreferences.setToolPaletteExpanded(group.key, panel.isSelected());
   }
}

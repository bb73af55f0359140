/*
 * Right-click edit menu for a text component, paired with its own undo support. A new menu is
 * built each time one is asked for, so every item's enabled state reflects the component at that
 * moment. Undo and redo reuse the shared actions whose state the edit listener keeps current,
 * while the clipboard items wrap the component's own editor actions. clearUndoHistory finds these
 * popups among a component's mouse listeners.
 */
package syvidor;

import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextEditPopup extends PopupMouseListener {
   private JTextComponent component;
   private TextUndoSupport undoSupport;

   public TextEditPopup(JTextComponent component) {
      this.component = component;
      this.undoSupport = new TextUndoSupport(component);
   }

   /** Text edits go to the given undo manager, so the frame's Undo and Redo reach them too. */
   public TextEditPopup(JTextComponent component, UndoManager undoManager) {
      this(component);
      // This works after construction because the edit listener and the undo actions read this
      // field on every use.
      this.undoSupport.undoManager = undoManager;
   }

   @Override
   public final JPopupMenu createPopupMenu() {
      JPopupMenu popup = new JPopupMenu();
      // The undo and redo items take their enabled state from the shared actions rather than
      // setting it here.
      JMenuItem undoItem = new JMenuItem(this.undoSupport.undoAction);
      undoItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Undo+Text", new Object[0]));
      undoItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Undo") : null);
      popup.add(undoItem);
      JMenuItem redoItem = new JMenuItem(this.undoSupport.redoAction);
      redoItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Redo+Text", new Object[0]));
      redoItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Redo") : null);
      popup.add(redoItem);
      popup.addSeparator();
      // Looked up by the standard editor-kit names in the component's action map.
      Action cutAction = this.component.getActionMap().get("cut-to-clipboard");
      JMenuItem cutItem = new JMenuItem(cutAction);
      cutItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Cut+Text", new Object[0]));
      cutItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Cut") : null);
      // Cut and delete need an enabled, editable component with a non-empty selection.
      cutItem.setEnabled(this.component.isEnabled() && this.component.isEditable() && this.component.getSelectionStart() != this.component.getSelectionEnd());
      popup.add(cutItem);
      Action copyAction = this.component.getActionMap().get("copy-to-clipboard");
      JMenuItem copyItem = new JMenuItem(copyAction);
      copyItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Copy+Text", new Object[0]));
      copyItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Copy") : null);
      // Copy works on read-only text, so editability is not checked.
      copyItem.setEnabled(this.component.isEnabled() && this.component.getSelectionStart() != this.component.getSelectionEnd());
      popup.add(copyItem);
      Action pasteAction = this.component.getActionMap().get("paste-from-clipboard");
      JMenuItem pasteItem = new JMenuItem(pasteAction);
      pasteItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Paste+Text", new Object[0]));
      pasteItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Paste") : null);
      // Paste is offered whenever the component is enabled and editable, even with an empty
      // clipboard.
      pasteItem.setEnabled(this.component.isEnabled() && this.component.isEditable());
      popup.add(pasteItem);
      Action deleteAction = this.component.getActionMap().get("delete-next");
      JMenuItem deleteItem = new JMenuItem(deleteAction);
      deleteItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Delete+Text", new Object[0]));
      deleteItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+Delete") : null);
      deleteItem.setEnabled(this.component.isEnabled() && this.component.isEditable() && this.component.getSelectionStart() != this.component.getSelectionEnd());
      popup.add(deleteItem);
      Action selectAction = this.component.getActionMap().get("select-all");
      JMenuItem selectItem = new JMenuItem(selectAction);
      selectItem.setText(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+SelectAll+Text", new Object[0]));
      selectItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Edit+SelectAll") : null);
      // Select all is offered only when there is text.
      selectItem.setEnabled(this.component.isEnabled() && this.component.getText().length() > 0);
      popup.add(selectItem);
      return popup;
   }

   /**
    * Only popups registered as mouse listeners on the component are reached; each has its history
    * discarded and both its undo and redo actions disabled.
    */
   public static void clearUndoHistory(JTextComponent component) {
      MouseListener[] listeners = component.getMouseListeners();

      for(int i = 0; i < listeners.length; ++i) {
         if (listeners[i] instanceof TextEditPopup) {
            TextEditPopup popup = (TextEditPopup)listeners[i];
            // Clears the manager actually in use, including one supplied through the second
            // constructor.
            popup.undoSupport.undoManager.discardAllEdits();
            popup.undoSupport.undoAction.setEnabled(false);
            popup.undoSupport.redoAction.setEnabled(false);
         }
      }

   }
}

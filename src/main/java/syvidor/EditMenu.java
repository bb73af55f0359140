/*
 * Builds the Edit menu, binding each item to an action class and filling the inherited item list
 * in display order, with null entries between groups. Unless the menu is detached, two listeners
 * keep it current: a state listener on the document's family tree re-runs updateEnabled on each
 * system change, and an undo listener re-runs hasDefaultItem whenever the undo stack changes.
 * updateEnabled derives each item's active state from the frozen flag, the selection count,
 * whether the document has a file and the frame type. hasDefaultItem sets only the Undo and Redo
 * labels and states.
 */
package syvidor;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.undo.UndoManager;

/** Shows the application Edit menu. */
public class EditMenu extends MenuGroup {

  // The menu items
  private ActionItem undoItem;
  private ActionItem redoItem;
  private ActionItem cutItem;
  private ActionItem copyItem;
  private ActionItem pasteItem;
  private ActionItem deleteItem;
  private ActionItem selectAllItem;
  private ActionItem deselectAllItem;
  private ActionItem findItem;
  private ActionItem editObjectItem;
  private ActionItem addObjectItem;
  private ActionItem addFamilyItem;
  private ActionItem importObjectsItem;
  private ActionItem removeObjectsItem;
  private ActionItem splitObjectItem;
  private ActionItem mergeObjectsItem;
  private ActionItem reverseObjectsItem;
  private ActionItem dateTimeItem;
  private ActionItem preferencesItem;

  /** Responds to changes to the state of the document. */
  SystemListener stateListener;

  /** Changes the Undo or Redo label if the user makes an edit or performs undo or redo. */
  EditListener undoListener;

  //==============================================================================================
  // Constructors
  //==============================================================================================

  /** Creates the Edit menu without a frame. */
  public EditMenu() {
    // Passes a null frame; every later use of the frame in the constructor and in updateEnabled
    // sits behind an isDetached() check.
    this(null);
  }

  /** Creates the standard Edit menu. */
  public EditMenu(AppFrame m) {
    super("Edit", m);

    // Create the action menu items and insert them into the array list
    undoItem = new ActionItem("Edit+Undo", m, UndoAction.class);
    redoItem = new ActionItem("Edit+Redo", m, RedoAction.class);
    cutItem = new ActionItem("Edit+Cut", m, CutAction.class);
    copyItem = new ActionItem("Edit+Copy", m, CopyAction.class);
    pasteItem = new ActionItem("Edit+Paste", m, PasteAction.class);
    deleteItem = new ActionItem("Edit+Delete", m, DeleteAction.class);
    selectAllItem = new ActionItem("Edit+SelectAll", m, SelectAllAction.class);
    deselectAllItem = new ActionItem("Edit+DeselectAll", m, DeselectAllAction.class);
    findItem = new ActionItem("Edit+Find", m, FindAction.class);
    editObjectItem = new ActionItem("Edit+EditObject", m, InspectObjectAction.class);
    addObjectItem = new ActionItem("Edit+AddObject", m, AddObjectAction.class);
    addFamilyItem = new ActionItem("Edit+AddFamily", m, AddFamilyAction.class);
    importObjectsItem = new ActionItem("Edit+ImportObjects", m, ImportObjectsAction.class);
    removeObjectsItem = new ActionItem("Edit+RemoveObjects", m, RemoveObjectsAction.class);
    splitObjectItem = new ActionItem("Edit+SplitObject", m, SplitObjectAction.class);
    mergeObjectsItem = new ActionItem("Edit+MergeObjects", m, MergeObjectsAction.class);
    reverseObjectsItem = new ActionItem("Edit+ReverseObjects", m, ReverseObjectsAction.class);
    dateTimeItem = new ActionItem("Edit+DateTime", m, DateTimeAction.class);
    // The Preferences item exists only when the screen menu bar is off, so preferencesItem can
    // stay null; each later use checks for null first.
    if (!AppUtils.isScreenMenuBarEnabled()) {
      preferencesItem = new ActionItem("Edit+Preferences", m, PreferencesAction.class);
    }

    // Add the menu items
    List items = this.items;
    items.add(undoItem);
    items.add(redoItem);
    // A null entry goes between groups of items, here after Undo and Redo.
    items.add(null);
    items.add(cutItem);
    items.add(copyItem);
    items.add(pasteItem);
    items.add(deleteItem);
    items.add(selectAllItem);
    items.add(deselectAllItem);
    items.add(null);
    items.add(findItem);
    items.add(null);
    items.add(editObjectItem);
    items.add(addObjectItem);
    items.add(addFamilyItem);
    items.add(importObjectsItem);
    items.add(null);
    items.add(removeObjectsItem);
    items.add(splitObjectItem);
    items.add(mergeObjectsItem);
    items.add(reverseObjectsItem);
    items.add(null);
    items.add(dateTimeItem);

    if (preferencesItem != null) {
      items.add(null);
      items.add(preferencesItem);
    }

    // Install listeners unless the menu is detached
    if (!isDetached()) {
      // Each system event from the family tree reaches updateEnabled through this listener, so
      // item states follow edits, selections and freezing.
      stateListener = new EditMenuStateListener(this);
      m.document.document.familyTree.addViewListener(stateListener);
    }
    if (!isDetached()) {
      // This listener refreshes only Undo and Redo; the direct hasDefaultItem call right after it
      // makes their labels match the stack as soon as the menu is built, before any change
      // arrives.
      undoListener = new EditMenuUndoListener(this);
      m.getUndoManager().addListener(undoListener);
      hasDefaultItem();
    }

    // Use Composizione as the Italian title of Edit
    if (AppUtils.isSystemLookAndFeel()) {
      if (Locale.getDefault().getLanguage().equals("it")) {
        setText("Composizione");
      }
      // Only under the system look and feel does Redo get a Z key stroke; the modifier argument 1
      // is passed to createMenuKeyStroke as it stands.
      redoItem.setAccelerator(AppUtils.createMenuKeyStroke(KeyEvent.VK_Z, 1));
    }
  }

  //==============================================================================================
  // Updating the menu status
  //==============================================================================================

  /** Enables or disables the menu items to match the state of the frame and its document. */
  public final void updateEnabled() {
    // A detached menu has no frame or document to test, so every item, Preferences included when
    // present, is made inactive.
    if (isDetached()) {
      undoItem.setActive(false);
      redoItem.setActive(false);
      cutItem.setActive(false);
      copyItem.setActive(false);
      pasteItem.setActive(false);
      deleteItem.setActive(false);
      selectAllItem.setActive(false);
      deselectAllItem.setActive(false);
      findItem.setActive(false);
      editObjectItem.setActive(false);
      addObjectItem.setActive(false);
      addFamilyItem.setActive(false);
      importObjectsItem.setActive(false);
      removeObjectsItem.setActive(false);
      splitObjectItem.setActive(false);
      mergeObjectsItem.setActive(false);
      reverseObjectsItem.setActive(false);
      dateTimeItem.setActive(false);
      if (preferencesItem != null) {
        preferencesItem.setActive(false);
      }
    } else {
      AppFrame m = model;
      Model obj = m.document.document.familyTree;
      // A frozen model blocks every item that changes the document; Copy, Select All, Deselect
      // All, Find and Preferences do not test this flag.
      boolean isFrozen = obj.frozen;
      boolean isFileOpen = m.document.document.hasFile();
      int selectionCount = m.countSelectedItems();
      boolean noSelection = selectionCount == 0;
      boolean singleSelection = selectionCount == 1;
      m.getSingleSelectedItem();
      UndoManager undo = m.getUndoManager();
      int frameType = m.frameType;
      // Frame types 1, 2 and 3 count as editing views; Cut, Copy, Paste, Delete and both selection
      // items need one.
      boolean isEditingView = frameType == 3 || frameType == 2 || frameType == 1;
      undoItem.setActive((!isFrozen) && undo.canUndo());
      redoItem.setActive((!isFrozen) && undo.canRedo());
      cutItem.setActive((!isFrozen) && isEditingView && !noSelection);
      copyItem.setActive(isEditingView && !noSelection);
      pasteItem.setActive((!isFrozen) && isEditingView);
      deleteItem.setActive((!isFrozen) && isEditingView && !noSelection);
      selectAllItem.setActive(isEditingView);
      deselectAllItem.setActive(isEditingView);
      // Find also works in frame types 0 and 6, which are not editing views.
      findItem.setActive(frameType == 0 || frameType == 6 || isEditingView);
      editObjectItem.setActive((!isFrozen) && singleSelection);
      addObjectItem.setActive(!isFrozen);
      // Needs a selected family, the parent AddFamilyAction uses when no single item is selected.
      addFamilyItem.setActive(!isFrozen && obj.getSelectedFamily() != null);
      // Import needs a document with a file, while Date and Time needs one without, so at most one
      // of these two items is active.
      importObjectsItem.setActive((!isFrozen) && isFileOpen);
      removeObjectsItem.setActive((!isFrozen) && selectionCount > 0);
      splitObjectItem.setActive((!isFrozen) && singleSelection);
      // Merging needs at least two selected objects; Split and Edit Object need exactly one.
      mergeObjectsItem.setActive((!isFrozen) && selectionCount >= 2);
      reverseObjectsItem.setActive((!isFrozen) && selectionCount > 0);
      dateTimeItem.setActive((!isFrozen) && !isFileOpen);
      if (preferencesItem != null) {
        preferencesItem.setActive(true);
      }
    }
  }

  /** Updates the Undo and Redo labels and states to match the redo and undo stack. */
  final void hasDefaultItem() {
    // Labels come from the UndoManager's presentation names, or from the bundle's CannotUndo and
    // CannotRedo text when the stack is empty at that end; the active states repeat the rule in
    // updateEnabled.
    UndoManager undo = model.getUndoManager();
    boolean isFrozen = model.document.document.familyTree.frozen;
    undoItem.setText(undo.canUndo() ? undo.getUndoPresentationName() : AppUtils.getBundleText("Resources/Bundles/Message/Message", "CannotUndo", new Object[0]));
    undoItem.setActive((!isFrozen) && undo.canUndo());
    redoItem.setText(undo.canRedo() ? undo.getRedoPresentationName() : AppUtils.getBundleText("Resources/Bundles/Message/Message", "CannotRedo", new Object[0]));
    redoItem.setActive((!isFrozen) && undo.canRedo());
  }
}

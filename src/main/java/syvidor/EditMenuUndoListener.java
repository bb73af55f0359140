package syvidor;

/** Responds to changes to the redo &amp; undo stack. */
final class EditMenuUndoListener implements EditListener {

  /**
   * The menu whose Undo and Redo items follow the undo stack.
   */
  private EditMenu editMenu;

  //==============================================================================================
  // Constructors
  //==============================================================================================

  /** Creates a listener on the redo &amp; undo stack. */
  EditMenuUndoListener(EditMenu editMenu) {
    this.editMenu = editMenu;
  }

  //==============================================================================================
  // Implementing EditListener
  //==============================================================================================

  /** Fired when the redo &amp; undo stack changes. */
  @Override
  public final void onChange() {
    // Only the Undo and Redo items are refreshed here. The other items follow document state
    // through the state listener.
    editMenu.hasDefaultItem();
  }

  /** Document changes reach the menu through its state listener instead. */
  @Override
  public final void onSystemChanged(SystemEvent event) {
  }

  /** The selection does not change the Undo and Redo items. */
  @Override
  public final void onSelectionChanged() {
  }
}

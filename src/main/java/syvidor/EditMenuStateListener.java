package syvidor;

/** Responds to a change in state. */
final class EditMenuStateListener implements SystemListener {

  /**
   * The menu this listener refreshes for as long as it stays registered with the model.
   */
  private EditMenu editMenu;

  //==============================================================================================
  // Constructors
  //==============================================================================================

  /** Creates a listener for a change in state. */
  EditMenuStateListener(EditMenu editMenu) {
    this.editMenu = editMenu;
  }

  //==============================================================================================
  // Implementing SystemListener
  //==============================================================================================

  /** Called when there is a change in state. */
  @Override
  public final void onSystemChanged(SystemEvent b) {
    // Recomputes every item instead of reading the event, so the result never depends on which
    // kind of change occurred.
    editMenu.updateEnabled();
  }
}

package syvidor;

/** Closes the document window, if necessary, prompting for save. */
public class CloseSimulationAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Closing goes through the document's confirmClose instead of disposing the frame.
    AppContext.instance.findDocument(m.document.document).confirmClose();
  }
}

package syvidor;

/** Closes all open documents, prompting for save if necessary, and exits. */
public class QuitAction extends MenuAction {

  @Override
  public final void perform(AppFrame m) {
    // Stops at the first document whose close is refused; exit happens only when every document
    // agrees.
    for (int i = 0; i < AppContext.instance.documents.size(); i++) {
      if (!AppContext.instance.getDocument(i).confirmClose()) {
        return;
      }
    }
    System.exit(0);
  }
}

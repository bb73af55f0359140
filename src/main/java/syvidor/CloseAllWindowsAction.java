/*
 * Calls save on every document the shared document list holds, walking indices from zero.
 */
package syvidor;

public class CloseAllWindowsAction extends Applicator {
    @Override
    public final void apply(DocumentWindow window) {
        // The count is re-read on every pass rather than cached.
        for ( int i = 0; i < Application2.documents.getDocumentCount(); i++ ) {
            final StarDocument doc = Application2.documents.getDocument( i );
            doc.save();
		}
    }   
}

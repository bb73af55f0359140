/*
 * Creates an empty document and registers it with the shared document list.
 */
package syvidor;

public class NewSimulationAction extends Applicator {
    @Override
    public final void apply(DocumentWindow window) {
        StarDocument document = new StarDocument();
        Application2.documents.addDocument(document);
    }
}

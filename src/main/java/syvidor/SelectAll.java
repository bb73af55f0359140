package syvidor;

/**
 * An applicator that selects all nodes in the document.
 */
public class SelectAll extends Applicator {

    public SelectAll() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        spawningWindow.selectAll();
    }
}

package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Runs finalization and garbage collection. */
final class GarbageCollectAction2 extends AbstractAction {

    /**
     * Runs all object finalizers and the garbage collector, printing progress messages.
     * @param e an <code>ActionEvent</code> object describing the event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        System.out.println("Finalizing...");
        // Finalizers run before the collection, and both progress messages go to standard output.
        System.runFinalization();
        System.out.println("Collecting Garbage...");
        System.gc();
    }

}

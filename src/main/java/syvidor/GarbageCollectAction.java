/*
 * An action that runs pending finalizations and then a garbage collection request, printing
 * progress for each step to standard output.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GarbageCollectAction extends AbstractAction
{
    public final void actionPerformed(ActionEvent evt)
    {
        System.out.print("Finalizing");
        System.runFinalization();
        System.out.println(" completed");
        System.out.print("Garbage collecting");
        System.gc();
        System.out.println(" completed");
    }

}

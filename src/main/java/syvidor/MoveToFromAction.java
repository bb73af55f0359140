/*
 * Swing action that, once ViewPanel.confirmClearViewpoint accepts, shifts the system along the
 * view's light direction by a screen distance converted to model units, then repaints.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveToFromAction
    extends AbstractAction {

    // Instance variables
    private ViewPanel simulation;
    private float distance;
    private int mode;


    // Constructors
    public MoveToFromAction(ViewPanel simulation, float distance) {
        super();
        this.simulation = simulation;
        this.distance = distance;
        this.mode = 2;
    }


    // java.lang.Object methods
    protected final void finalize()
        throws Throwable {
        super.finalize();
    }


    // java.swing.Action methods
    public final void actionPerformed(ActionEvent e) {

        // Update view
        if (simulation.confirmClearViewpoint("?MoveToFrom")) {
            // Dividing by the view scale converts the distance to model units: a distance of 10 at
            // scale 2 gives s = 5, so the offset is five times lightDirection.
            double s = distance / simulation.viewState.scale;
            if (mode == 2) {
                Translation offset = new Translation(
                    s * simulation.lightDirection.getX(),
                    s * simulation.lightDirection.getY(),
                    s * simulation.lightDirection.getZ());
                simulation.translateSystem(offset);
            } else {
                Translation offset = new Translation(
                    s * simulation.lightDirection.getZ(),
                    mode);
                simulation.translateSystem(offset);
            }
            simulation.repaint();

        }

    }

}

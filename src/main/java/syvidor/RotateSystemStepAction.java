package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RotateSystemStepAction
    extends AbstractAction {

    // Instance variables
    private ViewPanel simulation;
    private float rate;
    private int axis;


    // Constructors
    public RotateSystemStepAction(ViewPanel simulation, float rate, int axis) {
        super();
        this.simulation = simulation;
        this.rate = rate;
        this.axis = axis;
    }


    // java.lang.Object methods
    protected final void finalize()
        throws Throwable {
        super.finalize();
    }


    // java.swing.Action methods
    public final void actionPerformed(ActionEvent e) {

        // Update view
        if (simulation.confirmClearViewpoint("?RotateSystem")) {
            // The rotation is applied between an offset by the negated light direction and that
            // offset's inverse. The three calls must keep this order.
            Translation offset = new Translation(
                -simulation.lightDirection.getX(),
                -simulation.lightDirection.getY(),
                -simulation.lightDirection.getZ());
            simulation.translateSystem(offset);
            simulation.rotateView(
                new Matrix3x3(Math.toRadians(rate), axis));
            simulation.translateSystem(((Translation) offset.clone()).negate());
            simulation.repaint();

        }

    }

}

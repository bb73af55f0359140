/*
 * Swing action that, once confirmClearViewpoint accepts, rotates the view by a fixed angle about
 * one axis, with the system translated by the negated light direction before the rotation and
 * translated back after it, then repaints.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RotateSystemStepAction
    extends AbstractAction {

    // Instance variables
    private ViewPanel view;
    private float angleDegrees;
    private int axis;


    // Constructors
    public RotateSystemStepAction(ViewPanel simulation, float rate, int axis) {
        super();
        this.view = simulation;
        this.angleDegrees = rate;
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
        if (view.confirmClearViewpoint("?RotateSystem")) {
            Translation offset = new Translation(
                -view.lightDirection.getX(),
                -view.lightDirection.getY(),
                -view.lightDirection.getZ());
            view.translateSystem(offset);
            view.rotateView(
                new Matrix3x3(Math.toRadians(angleDegrees), axis));
            // negate is applied to a clone, so offset itself is left as it was, and this second
            // translation undoes the first.
            view.translateSystem(((Translation) offset.clone()).negate());
            view.repaint();

        }

    }

}

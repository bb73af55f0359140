package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Rotates the system so that the view axis lines up with the Z axis.
 */
final class RotateSystemAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ RotateSystemAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Dispatch.
     *
     * @param event describes action: name etc.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // If the confirmation is declined, neither the view nor the system changes.
        if (this.view.confirmClearViewpoint("?RotateSystem"))
        {
            Vector3d v = new Vector3d();
            v.transform(this.view.viewState.orientation);
            Matrix3x3 transform = this.view.viewUtils.rotationFrom(v);

            // Turn the view toward the viewpoint.
            this.view.rotateView(transform);

            // Move the system by the negated viewpoint position.
            Translation delta = (Translation)(this.view.viewState.orientation.translation.clone());
            // delta is negated again below for the move back, so the same object must carry
            // through both translations unchanged in between.
            delta.negate();
            this.view.translateSystem(delta);

            // Angle between the Z axis and the view axis.
            Vector3 v0 = new DoubleVector3(0.0d, 0.0d, 1.0d);
            // Cloning v0 gives v1 the same concrete type before the axis is copied into it.
            Vector3 v1 = (Vector3)(v0.clone());
            Matrix3x3 r = this.view.viewState.orientation.rotation;
            v1.set(r.m02, r.m12, r.m22);
            double theta;
            // Above 90 degrees, pi is subtracted so the turn takes the shorter way, to the
            // opposite end of the axis. For example, 170 degrees becomes -10 degrees.
            if ((theta = v0.angleTo(v1)) > Math.PI / 2)
            {
                theta -= Math.PI;
            }

            // Rotate the system to align the view axis with the Z axis.
            this.view.rotateView(new Matrix3x3(v0.cross(v1).setLength(theta)));

            // Move the system back.
            delta.negate();
            this.view.translateSystem(delta);

            // Undo the rotation from earlier.
            transform.transpose();
            // invert changes transform itself, which is why it is only used once more after this.
            this.view.rotateView(transform);

            this.view.getViewVector(this.view.lightDirection);
            this.view.repaint();
        }
    }

}

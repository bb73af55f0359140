/*
 * Rotates the view by a fixed angle in degrees about one axis and redraws. For every axis except
 * axis 2, the step is scaled by the view's angular span.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Represents a signed rotation about a coordinate axis.
 */
final class RotateAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    /**
     * @serial
     */
    private float angle;

    /**
     * @serial
     */
    private int axis;

    // CONSTRUCTORS

    public RotateAction(ViewPanel view, float angle, int mode)
    {
        super();
        this.view = view;
        this.angle = angle;
        // mode is stored as the axis index passed to the Matrix3x3 constructor.
        this.axis = mode;
    }

    /**
     * No resource to free.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    // PUBLIC METHODS

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Axis 2 turns by the unscaled angle.
        if (this.axis == 2)
        {
            Matrix3x3 transform = new Matrix3x3(Math.toRadians(this.angle), this.axis);
            this.view.rotateView(transform);
        }
        else
        {
            // Scales the angle by the angular span of the view diagonal.
            ViewUtils viewUtils = this.view.viewUtils;
            // The step is scaled by the angular span of the view diagonal divided by PI: if the
            // diagonal spans PI/2, a 10-degree action turns 5 degrees.
            int width = viewUtils.viewSettings.width;
            int height = viewUtils.viewSettings.height;
            double halfWidth = 0.5d * (double)width;
            double halfHeight = 0.5d * (double)height;
            double distance = viewUtils.angularDistance(-halfWidth, -halfHeight, halfWidth, halfHeight);
            distance /= Math.PI;
            Matrix3x3 transform = new Matrix3x3(Math.toRadians(distance * this.angle), this.axis);
            this.view.rotateView(transform);
        }
        this.view.repaint();
    }

}

package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the view toward the viewpoint itself.
 */
final class CenterOriginAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ CenterOriginAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Rotates the view toward the viewpoint and redraws.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        Vector3d v = new Vector3d();
        // The viewpoint is copied into a new vector rather than passed to rotationFrom itself.
        v.transform(view.viewState.orientation);
        view.rotateView(view.viewUtils.rotationFrom(v));
        // Keeps lightDirection in step with the new view vector, which the mouse wheel translates
        // along.
        view.getViewVector(view.lightDirection);
        view.repaint();
    }

}

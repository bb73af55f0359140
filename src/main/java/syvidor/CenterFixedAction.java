package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the view toward the center resolved by the view.
 */
final class CenterFixedAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ CenterFixedAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Rotates the view toward the resolved center and redraws.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The result is dereferenced without a check, so resolveCenter must return a vector here.
        MutableVector v = view.resolveCenter(new Vector3d());
        v.transform(view.viewState.orientation);
        view.rotateView(view.viewUtils.rotationFrom(v));
        // Keeps lightDirection in step with the new view vector, which the mouse wheel translates
        // along.
        view.getViewVector(view.lightDirection);
        view.repaint();
    }

}

package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the view toward the center of the current selection.
 */
final class CenterSelectedAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ CenterSelectedAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Rotates the view toward the selection center, if there is one, and redraws.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        MutableVector v;
        // A null center leaves the view and lightDirection untouched, and nothing is repainted.
        if ((v = view.getSelectionCenter(view.viewState.selection, new Vector3d())) != null)
        {
            v.transform(view.viewState.orientation);
            view.rotateView(view.viewUtils.rotationFrom(v));
            // lightDirection follows the rotated view vector. The mouse wheel moves the system
            // along it.
            view.getViewVector(view.lightDirection);
            view.repaint();
        }
    }

}

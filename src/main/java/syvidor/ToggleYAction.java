package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the presence of a Y axis indicator in the view.
 */
final class ToggleYAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ ToggleYAction(ViewPanel view)
    {
        super();
        this.view = view;
    }

    // PUBLIC METHODS

    /**
     * Toggles display.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The flag takes effect on the next paint, so a repaint follows.
        this.view.viewState.showYAxis = (!(this.view.viewState.showYAxis));
        this.view.repaint();
    }

}

package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the presence of a Z axis indicator in the view.
 */
final class ToggleZAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ ToggleZAction(ViewPanel view)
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
        view.viewState.showZAxis = (!(view.viewState.showZAxis));
        view.repaint();
    }

}

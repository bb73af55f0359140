package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the logo in the corner of the view (key "SyviDor Logo").
 */
final class LogoToggleAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ LogoToggleAction(ViewPanel view)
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

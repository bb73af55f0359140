package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the information lines of the view (key "Show Information").
 */
final class InformationToggleAction
    extends AbstractAction
{

    /**
     * @serial
     */
    private ViewPanel view;

    // CONSTRUCTORS

    /*package*/ InformationToggleAction(ViewPanel view)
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
        this.view.viewState.showInformation = (!(this.view.viewState.showInformation));
        this.view.repaint();
    }

}

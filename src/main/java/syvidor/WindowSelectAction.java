package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action for selecting a simulation window from the menu.
 */
final class WindowSelectAction implements ActionListener
{
    /**
     * The item holding this action is rebuilt each time the menu opens.
     */
    private SimulationManager document;

    /**
     * Creates a new action.
     *
     * @param document the document that was selected.
     */
    WindowSelectAction(SimulationManager document)
    {
        this.document = document;
    }

    /**
     * Performs the menu selection.
     *
     * @param e the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Uses the document's own frame order, while each window entry raises just its single
        // window.
        this.document.frameOrder.bringAllToFront();
    }
}

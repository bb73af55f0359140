package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that brings a simulation window to front (window commands 0 - 8).
 */
final class BringToFrontAction extends AbstractAction
{
    /**
     * Compared with SimulationManager.instanceNumber, so index 0 selects the document numbered 0,
     * which is reached by menu key+1.
     */
    private int windowIndex;

    /**
     * Creates a new action.
     *
     * @param index the action index (0 for command number 1, and so on).
     */
    public BringToFrontAction(int index)
    {
        this.windowIndex = index;
    }

    /**
     * Destroys this action.
     */
    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     * Executes the action.
     *
     * @param e the event for the action.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        SimulationManager document;

        // The first document with a matching instance number is brought to front. If none matches,
        // the key does nothing.
        for (int i = 0; i < AppContext.instance.documents.size(); i++)
        {
            document = AppContext.instance.getDocument(i);

            if (document.instanceNumber == this.windowIndex)
            {
                document.frameOrder.bringAllToFront();
                break;
            }
        }
    }
}

package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Stops the simulation and edits the selected object.
 *
 */
final class RefreshActionListener implements ActionListener
{
    private ColorPickerSplitPanel panel;
    private Simulation simulation;

    RefreshActionListener(ColorPickerSplitPanel panel, Simulation simulation) {
        this.panel = panel;
        this.simulation = simulation;
    }

    public final void actionPerformed(ActionEvent event) {
        final DocumentWindow window = (DocumentWindow)
                AppUtils.getParentFrame((Component) panel);

        // Stop the simulation if it is running

        if (simulation.particles.isLocked()) {
            simulation.stop();
        }

        // Edit the selected object
        ObjectEditor.editObject(window, panel.zoomModel.getZoomModel());
    }
}

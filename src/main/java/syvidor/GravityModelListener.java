package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/// <code>GravityModelListener</code> monitors the user's selection of a gravitational model from
/// a choice of prescribed models.
///
final class GravityModelListener implements ActionListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /// Model indicating the gravitational and collision models, integrator, etc in-use.
    ///
    private Parameters model;
    
    /// Parent object implementing the <code>SimulationSettingsPanel</code> class.
    ///
    private SimulationSettingsPanel panel;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  INTERNAL CTORS
    /// Initializes a new instance of <code>GravityModelListener</code> class.
    ///
    /// @param panel Parent object implementing the <code>SimulationSettingsPanel</code> class.
    /// @param model Parameters of current simulation session.
    ///
    GravityModelListener(SimulationSettingsPanel panel, Parameters model)
    {
        this.panel = panel;
        this.model = model;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Updates gravitational model as soon as it has been so changed by user through the user
    /// interface.
    ///
    /// @param e Object holding the details of the event that has occured in user interface.
    ///
    public final void actionPerformed(ActionEvent e)
    {
        int selectedModel = SimulationSettingsPanel.gravityIndexOf(
            panel.gravityBox.getSelectedItem());
        if (model.getEvolutionType() != selectedModel) model.setEvolutionType(selectedModel);
    }
}

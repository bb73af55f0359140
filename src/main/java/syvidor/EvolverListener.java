package syvidor;

import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////////////////////////////////////////////
/// <code>EvolverListener</code> monitors the user's selection of what integrator to use and update
/// the system's model.
///
final class EvolverListener implements ActionListener
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /// Model indicating the gravitational and collision models, integrator, etc in-use.
    ///
    private Parameters model;
    
    /// List of supported evolvers (or integrators).
    ///
    private Integrator[] evolvers;
    
    /// Parent object implementing <code>SimulationSettingsPanel</code> class.
    ///
    private SimulationSettingsPanel panel;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  INTERNAL CTORS
    /// Initializes a new instance of <code>EvolverListener</code> class.
    ///
    /// @param panel Parent object implementing the <code>SimulationSettingsPanel</code> class.
    /// @param model Parameters of current simulation session.
    /// @param evolvers Supported integrators.
    ///
    EvolverListener(SimulationSettingsPanel panel, Parameters model, Integrator[] evolvers)
    {
        this.panel = panel;
        this.model = model;
        this.evolvers = evolvers;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Updates the evolver in the model as soon as it has changed in the panel.
    ///
    /// @param e Object holding the details of the event that occured in user interface.
    ///
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
        String evolverItem = (String)panel.evolverBox.getSelectedItem();
        String currentLabel = model.getEvolver().getLabel();
        Integrator newIntegrator = null;
        
        if (!evolverItem.equals(currentLabel))
        {
            newIntegrator = evolvers[panel.evolverBox.getSelectedIndex()];
            model.setEvolver(newIntegrator);
            panel.refreshAll();
        }
    }
}

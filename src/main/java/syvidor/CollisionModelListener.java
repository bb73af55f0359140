package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/// <code>CollisionModelListener</code> monitors the user's selection of a collision model in the
/// simulation settings panel; it is the collision twin of <code>GravityModelListener</code>.
///
final class CollisionModelListener implements ActionListener
{
    /// Model indicating the gravitational and collision models, integrator, etc in-use.
    ///
    private Parameters model;
    
    /// Parent object implementing the <code>SimulationSettingsPanel</code> class.
    ///
    private SimulationSettingsPanel panel;
    
    CollisionModelListener(SimulationSettingsPanel panel, Parameters model)
    {
        this.panel = panel;
        this.model = model;
    }
    
    /// Updates the collision model when the user changes it, then the restitution field, which
    /// applies only to bouncing.
    ///
    public final void actionPerformed(ActionEvent e)
    {
        int selectedModel = SimulationSettingsPanel.collisionIndexOf(
            panel.collisionBox.getSelectedItem());
        if (model.getCollisionType() != selectedModel)
        {
            model.setCollisionType(selectedModel);
            panel.refreshRestitution();
        }
    }
}

package syvidor;

import java.awt.event.ComponentEvent;

/// <code>FocusOnShowListener</code> moves focus to the time step field when parent simulation
/// settings panel is shown or resized. The listener will remove itself immediately after focusing
/// on the field.
///
final class FocusOnShowListener extends java.awt.event.ComponentAdapter
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /// Parent object implementing <code>SimulationSettingsPanel</code> class.
    ///
    private SimulationSettingsPanel panel;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  CTORS
    /// Initializes a new instance of <code>FocusOnShowListener</code> class.
    ///
    /// @param panel Parent object implementing the <code>SimulationSettingsPanel</code> class.
    ///
    FocusOnShowListener(SimulationSettingsPanel panel)
    {
        super();
        this.panel = panel;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Attempts to focus keyboard focus on time step field when parent simulation settings panel
    /// is shown.
    ///
    /// @param evt Object holding the details of <code>componentShown</code> event.
    ///
    @Override
    public final void componentShown(ComponentEvent evt)
    {
        focusTimeStep();
    }
    
    /// Attempts to focus keyboard focus on time step field when parent simulation panel is resized
    ///
    /// @param evt Object holding the details of a <code>componentResized</code> event.
    ///
    @Override
    public final void componentResized(ComponentEvent evt)
    {
        focusTimeStep();
    }
    
    /// Requests focus on time step field.
    ///
    private void focusTimeStep()
    {
        panel.timeStepField.getTextField().requestFocusInWindow();
        
        // Remove this listener - it should only fire once.
        panel.removeComponentListener(this);
    }
}

package syvidor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//////////////////////////////////////////////////////////////////////////////////////////////////
/// <code>EvolvePanel</code> models the panel that prompts user for simulation duration. An object
/// of this class consists of a field for duration and a check box enabling/disabling beep.
///
public final class EvolvePanel extends JPanel
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /// Editor for specifying duration.
    ///
    private ParameterEntry valueField;
    
    /// Choice box indicating whether beep will be emitted by the end of simulation.
    ///
    private JCheckBox beepBox;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  CTORS
    /// Initializes a new instance of <code>EvolvePanel</code> class.
    ///
    /// @param initialValue Initial value of field element.
    /// @param unit Unit of specified value.
    ///
    public EvolvePanel(double initialValue, Unit unit)
    {
        String elementUnique = (unit instanceof DateUnit ? "Date" : "Time");
        Quantity element = new Quantity(initialValue, unit);
        valueField = new ParameterEntry(elementUnique, element, null, 2, 20, 0);
        beepBox = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Label/Label",
            "Beep"));
        
        String labelUnique = (unit instanceof DateUnit ? "EvolveToDate" : "EvolveToTime");
        JLabel messageLabel = new JLabel(AppUtils.getBundleText(
            "Resources/Bundles/Message/Message", labelUnique));
        JTextField field = valueField.getTextField();
        messageLabel.setLabelFor(field);
        Mnemonic.parse(messageLabel.getText().substring(0, 1)).applyTo(messageLabel);
        Mnemonic.parse(beepBox.getText().substring(0, 1)).applyTo(beepBox);
        field.selectAll();
        
        Box panel = Box.createVerticalBox();
        panel.add(Box.createRigidArea(new Dimension(15, 15)));
        panel.add(messageLabel);
        panel.add(Box.createRigidArea(new Dimension(15, 15)));
        panel.add(field);
        panel.add(Box.createRigidArea(new Dimension(15, 15)));
        panel.add(beepBox);
        panel.add(Box.createRigidArea(new Dimension(15, 15)));
        AppUtils.resetAlignment(panel);
        add(panel);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  DTOR
    /// Finalizes current instance of <code>EvolvePanel</code> class. This method overrides
    /// <code>JPanel.finalize</code>.
    ///
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  METHODS
    /// Returns the value of <code>EvolvePanel</code> object as a string. This method overrides
    /// <code>JPanel.toString</code>.
    ///
    /// @return String that represents this <code>EvolvePanel</code> object.
    ///
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
    
    /// Returns the value currently specified in panel.
    ///
    /// @return Value currently specified in panel.
    ///
    public final double getValue()
    {
        return valueField.getValue();
    }
    
    /// Returns value indicating whether beep is selected.
    ///
    /// @return <code>true</code> if beep is selected, <code>false</code> otherwise.
    ///
    public final boolean isBeepSelected()
    {
        return beepBox.isSelected();
    }
}

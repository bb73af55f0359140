package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Updates tooltip content following user selection.
 *
 * This listener reflects the current location selection by
 * changing the tooltip to the current selected location.
 */
final class TooltipUpdater implements ActionListener
{ 
    private LocationComboBox combo;
    
    TooltipUpdater(LocationComboBox combo)
    {
        this.combo = combo;
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
     
    /** Update tooltip as new location selection is made.
     */
    @Override 
    public final void actionPerformed(ActionEvent event)
    {
        // JComboBox fires this for programmatic selections too, so the tooltip follows selections
        // made by the New and Delete buttons.
        Location location = (Location)combo.getSelectedItem();
        combo.setToolTipText(combo.describe(location));
    }
 }

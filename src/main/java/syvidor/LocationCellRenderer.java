package syvidor;

import java.awt.Component;

import javax.swing.JList;

/** Draws location items with separators and limited name length.
 *
 * Each item shows the location name, truncated if it is too long, and a tooltip
 * with all location parameters. A separator is drawn between an item and the
 * next one if their location types differ.
 */
final class LocationCellRenderer extends SeparatedListCellRenderer
{ 
    private LocationComboBox combo;
    private LocationList locations;

    LocationCellRenderer(LocationComboBox combo, 
                         LocationList locations)
    {
        this.combo = combo;
        this.locations = locations;
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
     
    @Override
    public final Component getListCellRendererComponent(JList list, 
                                                        Object value, 
                                                        int index, 
                                                        boolean isSelected, 
                                                        boolean cellHasFocus)
    {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // value must be a Location with a non-null name.
        Location location = (Location)value;
        String name = location.name;
        // Set text to the actual (possibly truncated) name
        if (name.length() > 25) {
            name = name.substring(0,23) + "...";
        }
        setText(name);
        setToolTipText(combo.describe(location));
        return component;
    }
    
    /** Split location items with separator where the location type changes.
     */
    @Override
    public final boolean hasSeparator(JList list, Object value, int index)
    {
        boolean separates = false;
        // The index is used on the backing list, so combo items must stay in the same order as
        // locations. The last item never gets a separator.
        if (index+1 < locations.size()) {
            int thisType = locations.get(index).type;
            int nextType = locations.get(index+1).type;
            if (thisType != nextType)
                separates = true;
        }
        return separates;
    }
 }

package syvidor;

import javax.swing.JComboBox;

/** Interactive dropdown list of location objects.
 *
 * The box displays the locations of the given list, which must not be empty.
 * The tooltip shows all parameters of the selected location.
 */
public final class LocationComboBox extends JComboBox
{ 
    private UnitSystem units;

    public LocationComboBox(LocationList locations, UnitSystem units)
    {
        super();
        this.units = units;
        // An empty list is refused because the tooltip below reads the selected item, which would
        // be null with no items.
        if (locations == null || locations.size() == 0) {
            throw new IllegalArgumentException();
        }
        int lSize = locations.size();
        for (int ll=0; ll<lSize; ll++)
            addItem(locations.get(ll));
        // The first added item becomes the selection, so the initial tooltip describes
        // locations.get(0).
        setToolTipText(describe((Location)getSelectedItem())); // Call before attaching listener
        setMaximumRowCount(25);
        LocationCellRenderer renderer = new LocationCellRenderer(this, locations);
        setRenderer(renderer);
        addActionListener(new TooltipUpdater(this));
    }
// Methods
 //////////////////////////////////////////////////////////////////////////
    
    // The tooltip text shows all location parameters in a convenient format
    final String describe(Location location)
    {
        StringBuilder builder=new StringBuilder(100);

        if (!(location.country.equals(""))) builder.append(location.country).append("  :  ");
        if (!(location.name.equals(""))) builder.append(location.name).append("  :  ");
        builder.append(units.getUnit(FormatKey.LATITUDE).format(location.latitude)).append("  :  ");
        builder.append(units.getUnit(FormatKey.LONGITUDE).format(location.longitude)).append("  :  ");
        builder.append(units.getUnit(FormatKey.ALTITUDE).format(location.altitude)).append(" ").
                append(units.getUnit(FormatKey.ALTITUDE).getSymbol());

        return builder.toString();
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
 } // Class

/*
 * Shows one location as a single horizontal line of five labels: country, name, latitude,
 * longitude and altitude. setLocation keeps the location and formats each value with the unit that
 * units currently holds, so a changed unit only shows after the next call. Labels are separated by
 * "  :  ", but country and name get a separator only when they are non-empty. For example, an
 * empty country and the name "Base" give the line "Base  :  lat  :  lon  :  alt m" with the
 * altitude symbol last. Construction shows the home location.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows the current location. 
 *
 * This header component shows the parameters of a location in one line,
 * starting with the home location.
 */
public final class LocationSummaryPanel extends JPanel
{ 
    private JLabel countryLabel = new JLabel();
    private JLabel nameLabel = new JLabel();
    private JLabel latitudeLabel = new JLabel();
    private JLabel longitudeLabel = new JLabel();
    private JLabel altitudeLabel = new JLabel();
    private UnitSystem units;
    Location location;

    public LocationSummaryPanel(UnitSystem units)
    {
        super();
        this.units = units;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(countryLabel);
        add(nameLabel);
        add(latitudeLabel);
        add(longitudeLabel);
        add(altitudeLabel);
        setLocation(AppSettings.getHomeLocation());
        AppUtils.setSizeVariant(this,"regular");
    }
    
// Methods
//////////////////////////////////////////////////////////////////////////
    
    /** Rewrites fields with selected location.
     * @param location
     */
    public final void setLocation(Location location)
    {
        // Kept so callers can read which location is shown.
        this.location = location;
        countryLabel.setText(location.country);
        nameLabel.setText(location.name);
        latitudeLabel.setText(units.getUnit(FormatKey.LATITUDE).format(location.latitude));
        longitudeLabel.setText(units.getUnit(FormatKey.LONGITUDE).format(location.longitude));
        altitudeLabel.setText(units.getUnit(FormatKey.ALTITUDE).format(location.altitude)+" "+
                units.getUnit(FormatKey.ALTITUDE).getSymbol());
        // Column separator
        if (!(countryLabel.getText().equals(""))) countryLabel.setText(countryLabel.getText()+"  :  ");
        if (!(nameLabel.getText().equals(""))) nameLabel.setText(nameLabel.getText()+"  :  ");
        latitudeLabel.setText(latitudeLabel.getText()+"  :  ");
        longitudeLabel.setText(longitudeLabel.getText()+"  :  ");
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
}

/*
 * Shows one location as a horizontal row of labels: name, latitude, longitude and altitude,
 * separated by colons. Each coordinate is formatted with the unit the CoordinateUnits model holds
 * when it is displayed. The constructor shows the location stored in AppSettings, and showItem
 * replaces it.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ItemSummaryPanel extends JPanel {

    private JLabel nameLabel;
    private JLabel latitudeLabel;
    private JLabel longitudeLabel;
    private JLabel altitudeLabel;
    private CoordinateUnits model;

    public ItemSummaryPanel(CoordinateUnits units) {
        this(units, (byte)0);
    }

    private ItemSummaryPanel(CoordinateUnits units, byte dummy) {

        nameLabel = new JLabel();
        latitudeLabel = new JLabel();
        longitudeLabel = new JLabel();
        altitudeLabel = new JLabel();

        model = units;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(nameLabel);
        add(new JLabel("  :  "));
        add(latitudeLabel);
        add(new JLabel("  :  "));
        add(longitudeLabel);
        add(new JLabel("  :  "));
        add(altitudeLabel);

        showItem(AppSettings.getLocation());

    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * Holds the last location passed to showItem.
     */
    public Location item;

    /**
     * Units are read on each call, so calling again after a unit change reformats the same item; a
     * null item fails when its name is read.
     */
    public final void showItem(Location item) {

        this.item = item;
        nameLabel.setText(item.name);

        latitudeLabel.setText(model.getLatitudeUnit().format(item.getLatitude()));
        longitudeLabel.setText(model.getLongitudeUnit().format(item.getLongitude()));
        // Only altitude gets its unit symbol appended; latitude and longitude show the format
        // output alone.
        altitudeLabel.setText((model.getAltitudeUnit().format(item.getAltitude())) + " " + model.getAltitudeUnit().getSymbol());

    }

}

package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ItemSummaryPanel extends JPanel {

    private JLabel l0;
    private JLabel lT;
    private JLabel lE;
    private JLabel lK;
    private CoordinateUnits model;

    public ItemSummaryPanel(CoordinateUnits units) {
        this(units, (byte)0);
    }

    private ItemSummaryPanel(CoordinateUnits units, byte dummy) {

        l0 = new JLabel();
        lT = new JLabel();
        lE = new JLabel();
        lK = new JLabel();

        model = units;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(l0);
        add(new JLabel("  :  "));
        add(lT);
        add(new JLabel("  :  "));
        add(lE);
        add(new JLabel("  :  "));
        add(lK);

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

    public Location item;

    public final void showItem(Location item) {

        this.item = item;
        l0.setText(item.name);

        lT.setText(model.getLatitudeUnit().format(item.getLatitude()));
        lE.setText(model.getLongitudeUnit().format(item.getLongitude()));
        lK.setText((model.getAltitudeUnit().format(item.getAltitude())) + " " + model.getAltitudeUnit().getSymbol());

    }

}

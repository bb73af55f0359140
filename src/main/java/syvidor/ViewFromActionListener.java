/*
 * Shows a new LocationPanel in an option dialog titled with the localized ViewFrom label. If the
 * dialog is accepted, it stores the coordinate units, saves the chosen body as the home location
 * and shows that body in the owning panel's summary.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Choose a ViewFrom location.
 *
 */
final class ViewFromActionListener implements ActionListener
{
    private ViewFromPanel panel;
    private CoordinateUnits coords;
    private UnitSystem units;

    ViewFromActionListener(ViewFromPanel panel, CoordinateUnits coords, UnitSystem units) {
        this.panel = panel;
        this.coords = coords;
        this.units = units;
    }

    public final void actionPerformed(ActionEvent event) {
        OptionDialog dialog;
        String title;
        LocationPanel locationPanel;

        title = AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom", new Object[]{});
        locationPanel = new LocationPanel(coords);
        dialog = new OptionDialog(
            AppUtils.getParentFrame((Component) panel), title, locationPanel
        );

        dialog.setVisible(true);

        // accepted is read once setVisible returns; when it is false, none of the three updates
        // happen.
        if (dialog.accepted) {
            coords.store(units);
            AppSettings.setHomeLocation(locationPanel.getSelectedBody());
            panel.summary.showItem(locationPanel.getSelectedBody());
        }
    }
}

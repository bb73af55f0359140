/*
 * Switches the frame's view to a GaussianProfile; views that are not a ViewPanel are left
 * unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/**
 *  An action that sets the photographic object style on the view.
 *
 */

public class PhotographicObjectStyle extends MenuAction {

    /*
     *  Applies the photographic style if the view is a view panel.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ((ViewPanel)(view)).setRenderMode(new GaussianProfile());
        }

    }

}

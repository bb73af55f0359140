/*
 * Flips the view state's barycenters flag and repaints; views that are not a ViewPanel are left
 * unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/**
 *  A menu action that toggles whether barycenters are shown.
 *
 */

public class BarycentersToggleAction extends MenuAction {

    /*
     *  Toggles the visibility of barycenters and repaints the view.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)(view);
            panel.viewState.barycenters = !panel.viewState.barycenters;
            panel.repaint();
        }

    }

}

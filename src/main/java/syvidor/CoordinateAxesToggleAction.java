/*
 * Flips the view state's showCoordinateAxes flag and repaints; views that are not a ViewPanel are
 * left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/**
 *  A menu action that toggles whether coordinate axes are shown.
 *
 */

public class CoordinateAxesToggleAction extends MenuAction {

    /*
     *  Toggles the visibility of coordinate axes and repaints the view.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)(view);
            panel.viewState.showCoordinateAxes = !panel.viewState.showCoordinateAxes;
            panel.repaint();
        }

    }

}

/*
 * Flips the view state's gridGuide flag and repaints, so each call alternates it; views that are
 * not a ViewPanel are left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/*
 *  A menu action that toggles whether the grid guide is shown.
 *
 */

public class GridGuideToggleAction extends MenuAction {

    /**
     *  Toggles the visibility of the grid guide and repaints the view.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)(view);

            panel.viewState.gridGuide = !panel.viewState.gridGuide;
            panel.repaint();
        }

    }

}

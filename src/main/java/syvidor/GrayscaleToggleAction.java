/*
 * Flips the view state's grayscale flag and repaints, so each call alternates it; views that are
 * not a ViewPanel are left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/*
 *  A menu action that toggles the grayscale display.
 *
 */

public class GrayscaleToggleAction extends MenuAction {

    /**
     *  Flips the setting of the grayscale mode and repaints the view.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ViewPanel viewPanel = (ViewPanel)(view);
            viewPanel.viewState.grayscale = !viewPanel.viewState.grayscale;
            viewPanel.repaint();
        }

    }

}

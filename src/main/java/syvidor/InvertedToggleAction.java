/*
 * Flips the view state's inverted flag and repaints, so each call alternates it; views that are
 * not a ViewPanel are ignored.
 */
package syvidor;

import javax.swing.JPanel;

/**
 *  A menu action that toggles whether the display is inverted.
 *
 */

public class InvertedToggleAction extends MenuAction {

    /**
     *  Toggles the inverted display and repaints the view.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)(view);
            panel.viewState.inverted = !panel.viewState.inverted;
            panel.repaint();
        }

    }

}

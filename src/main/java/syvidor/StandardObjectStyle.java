/*
 * Sets a PowerLawCurve of 0.5f as the style of the frame's view; views that are not a ViewPanel are
 * left unchanged.
 */
package syvidor;

import javax.swing.JPanel;

/**
 *  An action that sets the standard object style on the view.
 *
 */

public class StandardObjectStyle extends MenuAction {

    /*
     *  Applies the standard style if the view is a view panel.
     */

    public final void perform(AppFrame f) {
        JPanel view = f.view;

        if (view instanceof ViewPanel) {
            ((ViewPanel)(view)).setRenderMode(new PowerLawCurve(0.5f));
        }

    }

}

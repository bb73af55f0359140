/*
 * Timer callback started by handleOpenApplication. It opens the startup document only if no
 * open-file event has set the listener's fileOpened flag by the time the timer fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenApplicationTimerListener implements ActionListener {

    private MacApplicationListener listener;

    OpenApplicationTimerListener(MacApplicationListener listener) {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent event) {
        if (!this.listener.fileOpened) AppContext.instance.openStartupDocument();
    }

}

/*
 * Empties the shared recent-files list in AppContext when the action fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearRecentListener implements ActionListener {

@Override
public final void actionPerformed(ActionEvent event) {
	AppContext.instance.recentFiles.clear();
}

}

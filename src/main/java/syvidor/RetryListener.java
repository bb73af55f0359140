/*
 * Each timer firing looks up the frame named by the panel's saved frame name; once found, its view
 * becomes the panel's selected view and the timer stops, and after 50 firings the timer stops
 * anyway.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetryListener implements ActionListener {
	private int attempts;
	private ObjectPanel panel;

	RetryListener(ObjectPanel parent) {
		panel = parent;
		attempts = 0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AppFrame frame;
		AppFrame frame2;
		attempts++;
		if (attempts > 50) {
			panel.retryTimer.stop();
			return;
		}
		frame = (AppFrame) AppUtils.getParentFrame(panel);
		if (frame != null) {
			frame2 = frame.document.findFrameByName(panel.frameName);
			if (frame2 != null) {
				panel.setSelectedView((ViewPanel) frame2.view);
				panel.retryTimer.stop();
			}
		}
	}
}

/*
 * Collects typed letters, digits and spaces into a search string, and on Enter shows the matching
 * StarCatalog entry in the panel's TextOverlayPanel. The next key of any kind hides it again
 * through resetSearch. The constructor always turns animate on, so showing and hiding set the
 * overlay's step count and timer delay so that each slide takes about half a second. A pause of
 * more than five seconds starts a fresh string.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;

final class TypeSearchKeyListener extends KeyAdapter {

	private ViewPanel panel;

	private long lastKeyTime;

	private String typedText;

	private boolean animate;

	private boolean resultShown;

	public TypeSearchKeyListener(ViewPanel panel) {
		lastKeyTime = 0L;
		typedText = "";
		resultShown = false;
		this.panel = panel;
		animate = true;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final void keyPressed(KeyEvent e) {
		// Any modifier, Shift included, makes the key ignored, so capitals typed with Shift never
		// join the text.
		if (e.getModifiers() != 0) {
			return;
		}
		long now = System.currentTimeMillis();
		if ((now - lastKeyTime) > 5000L) {
			typedText = "";
		}
		lastKeyTime = now;

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (resultShown) {
				resetSearch();

			} else if (typedText.length() > 0) {
				Star match = StarCatalog.INSTANCE.findStar(typedText);

				// An unknown name only triggers the look and feel's error feedback, and
				// resultShown stays false.
				if (match == null) {
					UIManager.getLookAndFeel().provideErrorFeedback(panel);

				} else {
					TextOverlayPanel p;
					if (animate) {
						p = panel.textOverlay;
						p.showDetails(match);
						p.pendingCount = 0;
						p.verticalStep = 25;
						int delta = p.restY + p.textHeight;
						// For example, restY 200 and textHeight 50 give delta 250, so 11
						// ticks at a 500/11 = 45 ms delay, about half a second in total.
						p.ticksLeft = Math.min(Integer.MAX_VALUE, 1 + delta / 25);
						p.x = p.restX;
						// The overlay starts ticksLeft steps of 25 px above restY; 11 ticks place
						// it 275 px higher.
						p.y = p.restY - p.ticksLeft * 25;

						p.animationTimer.setDelay(500 / p.ticksLeft);
						p.animationTimer.restart();
						p.setVisible(true);

					} else {
						p = panel.textOverlay;
						p.showDetails(match);
						p.x = p.restX;
						p.y = p.restY;
						p.setVisible(true);
					}
					resultShown = true;
				}
			}
			// Enter always clears the text, whether or not a star was found, and is never itself
			// collected.
			typedText = "";
			return;
		}
		// Any other key pressed while a result is showing hides it, and the key is then still
		// collected.
		if (resultShown) {
			resetSearch();
		}
		char c = e.getKeyChar();
		if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
			typedText += c;
		}
	}

	/**
	 * Slides the overlay from restY toward the panel's height, or hides it at once when
	 * not animating.
	 */
	private void resetSearch() {
		TextOverlayPanel p;
		if (animate) {
			p = panel.textOverlay;
			p.pendingCount = 0;
			p.verticalStep = 25;
			// For example, height 600 and restY 200 give a delta of 400, 17 ticks and a 29 ms
			// delay.
			int delta = p.getHeight() - p.restY;
			p.ticksLeft = Math.min(Integer.MAX_VALUE, 1 + delta / 25);
			p.x = p.restX;
			p.y = p.restY;
			p.animationTimer.setDelay(500 / p.ticksLeft);
			p.animationTimer.restart();
		} else {
			p = panel.textOverlay;
			p.setVisible(false);
		}
		resultShown = false;
	}
}

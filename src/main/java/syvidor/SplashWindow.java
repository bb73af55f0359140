package syvidor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * The splash screen: an undecorated window showing an image in the middle of the screen while
 * the program starts.
 */
public final class SplashWindow extends Window {
	
	private final Image image;
	private boolean painted;
	
	private SplashWindow(Frame owner, Image image) {
		super(owner);
		this.image = image;
		
		// Waits for the image, so the window gets its size and shows the whole picture at once.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		
		int width = Math.max(image.getWidth(this), 1);
		int height = Math.max(image.getHeight(this), 1);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screen.width - width) / 2, (screen.height - height) / 2, width, height);
	}
	
	@Override
	public void update(Graphics g) {
		paint(g);
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
		synchronized (this) {
			if (!painted) {
				painted = true;
				notifyAll();
			}
		}
	}
	
	/**
	 * Shows the image in a splash window and returns the window's owner frame; disposing that
	 * frame closes the splash.
	 */
	public static Frame showSplash(Image image) {
		Frame owner = new Frame();
		SplashWindow window = new SplashWindow(owner, image);
		window.setVisible(true);
		
		// Waits (at most a second) until the image has been painted once.
		synchronized (window) {
			long end = System.currentTimeMillis() + 1000;
			long left;
			while (!window.painted && (left = end - System.currentTimeMillis()) > 0) {
				try {
					window.wait(left);
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return owner;
	}
}

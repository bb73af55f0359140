package syvidor;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * A palette-style {@code JInternalFrame} that moves its owned window along with it and
 * hides or disposes of that window when it is closed.
 */
final class FloatingPalette extends JInternalFrame implements ComponentListener, InternalFrameListener {
	private OwnedWindow window;

	/**
	 * Constructs a closable palette frame for the given owned window.
	 */
	public FloatingPalette(OwnedWindow window) {
		this.window = window;

		putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
		if (!Platform.isMac) {
			setFrameIcon(AppUtils.loadImageIcon("Application/16x16.gif"));
		}
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		setClosable(true);
		setOpaque(true);
		setVisible(true);
		addComponentListener(this);
		addInternalFrameListener(this);
	}
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	public final void componentResized(ComponentEvent e) {
	}
	public final void componentMoved(ComponentEvent event) {
		OwnedWindow result = window;
		Point location = getLocation();

		//Keep the frame at the origin and move the owned window by the same amount instead.
		setLocation(0, 0);
		result.setLocation(result.getX() + location.x, result.getY() + location.y);
	}
	public final void componentShown(ComponentEvent e) {
	}
	public final void componentHidden(ComponentEvent e) {
	}
	public final void internalFrameOpened(InternalFrameEvent e) {
	}
	public final void internalFrameClosing(InternalFrameEvent e) {
		OwnedWindow owner;
		WindowListener[] windowListeners;

		if ((owner = window).getLevel() == 1) {
			owner.applyVisible(false);
		} else if (owner.getLevel() == 2) {
			owner.getOwner().removeComponentListener(window.ownerMoveListener);
			owner.getOwner().removeWindowListener(window.ownerActivationListener);
			owner.applyVisible(false);
			owner.dispose();
		}

		for (int i = (windowListeners = owner.getListeners(WindowListener.class)).length; 0 <= --i;)
			windowListeners[i].windowClosing(new WindowEvent(owner,
				WindowEvent.WINDOW_CLOSING));
	}
	public final void internalFrameClosed(InternalFrameEvent e) {
	}
	public final void internalFrameIconified(InternalFrameEvent e) {
	}
	public final void internalFrameDeiconified(InternalFrameEvent e) {
	}
	public final void internalFrameActivated(InternalFrameEvent e) {
	}
	public final void internalFrameDeactivated(InternalFrameEvent e) {
	}
}

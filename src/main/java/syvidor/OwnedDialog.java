/*
 * A non-focusable, non-resizable dialog tied to an owner frame that can follow the owner when it
 * moves and stay hidden while the owner is inactive. It keeps the requested visibility in visible,
 * and applyVisible derives the shown state from that request and the owner. Its position is kept
 * as an offset from the owner: setLocation and its own move listener update the offset, and
 * OwnerMoveListener uses it to reposition the dialog. Owner listeners are attached only while the
 * matching option is on, and dispose removes them.
 */
package syvidor;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public final class OwnedDialog extends JDialog {
    /**
     * Requested visibility, read by OwnerActivationListener to restore the dialog when the owner
     * becomes active again.
     */
    boolean visible;
    private boolean followsOwner, hidesWithOwner;
    Point offset;
    private ComponentListener ownerMoveListener;
    private WindowListener ownerActivationListener;

    public OwnedDialog(Frame owner) {
        super(owner);
        followsOwner = false;
        hidesWithOwner = false;
        offset = new Point();
        if (Platform.mac)
            getRootPane().putClientProperty("Window.style", "small");
        setFocusableWindowState(false);
        setResizable(false);
        ownerMoveListener = new OwnerMoveListener(this);
        ownerActivationListener = new OwnerActivationListener(this);
        // Both flags are already false, so these calls change nothing and no owner listener is
        // attached until a caller turns an option on.
        setFollowsOwner(false);
        setHidesWithOwner(false);
        addComponentListener(new OwnedDialogMoveListener(this));
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    /**
     * Returns the requested state, so the dialog still reports itself visible while it is hidden
     * because the owner is inactive.
     */
    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        applyVisible(visible);
    }

    public final void setLocation(int x, int y) {
        super.setLocation(x, y);
        // The null check covers calls that arrive before the constructor assigns offset.
        if (offset != null) {
            offset.x = x - getOwner().getX();
            offset.y = y - getOwner().getY();
        }
    }

    public final void setLocation(Point l) {
        super.setLocation(l);
        if (offset != null) {
            offset.x = l.x - getOwner().getX();
            offset.y = l.y - getOwner().getY();
        }
    }

    public final boolean isFocused() {
        if (Platform.mac) {
            return getOwner().isFocused();
        } else {
            return super.isFocused();
        }
    }

    /**
     * Owner listeners are detached first, so later owner moves or activations no longer reach this
     * dialog.
     */
    public final void dispose() {
        getOwner().removeComponentListener(ownerMoveListener);
        getOwner().removeWindowListener(ownerActivationListener);
        AppUtils.removeComponentsExcept(this, new Class[0]);
        super.dispose();
        System.runFinalization();
        System.gc();
    }

    public final void setFollowsOwner(boolean follow) {
        if (followsOwner != follow) {
            if (followsOwner = follow) {
                getOwner().addComponentListener(ownerMoveListener);
            } else {
                getOwner().removeComponentListener(ownerMoveListener);
            }
        }
    }

    public final void setHidesWithOwner(boolean hide) {
        if (hidesWithOwner != hide) {
            if (hidesWithOwner = hide) {
                getOwner().addWindowListener(ownerActivationListener);
                // Turning the option on shows the dialog only if it was requested visible and the
                // owner is active at this moment.
                applyVisible(visible && getOwner().isActive());
            } else {
                getOwner().removeWindowListener(ownerActivationListener);
                applyVisible(visible);
            }
        }
    }

    // When hiding with the owner, the dialog is only shown while the owner is visible
    final void applyVisible(boolean visible) {
        super.setVisible(visible && (!hidesWithOwner || getOwner().isVisible()));
    }
}

/*
 * An undecorated window tied to an owner frame; its visible content lives in an embedded
 * FloatingPalette that is installed as the window's real content pane. Content pane, title and
 * pack requests are forwarded to that palette. Like OwnedDialog, it keeps requested visibility
 * apart from shown visibility and stores its position as an offset from the owner. It attaches
 * owner move and activation listeners only while following or hiding with the owner is turned on.
 */
package syvidor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;

import javax.swing.JWindow;

public final class OwnedWindow extends JWindow {
    /**
     * Returned from getInsets on Mac in place of the window's own insets.
     */
    private static final Insets frameInsets = new Insets(0, -1, -2, -1);
    /**
     * Within this class only the constructor and resetLevel assign it, both to 1.
     */
    private int level;
    boolean visible;
    private boolean followsOwner, hidesWithOwner;
    Point offset;
    private FloatingPalette contentFrame;
    ComponentListener ownerMoveListener;
    WindowListener ownerActivationListener;

    public OwnedWindow(Frame owner) {
        super(owner);
        level = 1;
        followsOwner = false;
        hidesWithOwner = false;
        offset = new Point();
        contentFrame = new FloatingPalette(this);
        setFocusableWindowState(false);
        ownerMoveListener = new OwnerOffsetFollower(this);
        ownerActivationListener = new WindowFocusHandler(this);
        setFollowsOwner(false);
        setHidesWithOwner(false);
        addComponentListener(new OwnerOffsetRecorder(this));
        // super is needed because the overridden setContentPane would hand the palette to itself
        // instead of installing it in the window.
        super.setContentPane(contentFrame);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    /**
     * Returns the requested state rather than whether the window is on screen at the moment.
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

    public final Insets getInsets() {
        if (Platform.mac) {
            return frameInsets;
        } else {
            return super.getInsets();
        }
    }

    /**
     * On Mac the window reports the owner's focus state, since the window itself is set not
     * focusable.
     */
    public final boolean isFocused() {
        if (Platform.mac) {
            return getOwner().isFocused();
        } else {
            return super.isFocused();
        }
    }

    /**
     * Packing the palette first sizes it before the window computes its own size around it.
     */
    public final void pack() {
        contentFrame.pack();
        super.pack();
    }

    public final void dispose() {
        getOwner().removeComponentListener(ownerMoveListener);
        getOwner().removeWindowListener(ownerActivationListener);
        AppUtils.removeComponentsExcept(this, new Class[0]);
        super.dispose();
        System.runFinalization();
        System.gc();
    }

    /**
     * Callers get the palette's content pane, so components added through the window land inside
     * the palette.
     */
    public final Container getContentPane() {
        return contentFrame.getContentPane();
    }

    public final void setContentPane(Container contentPane) {
        contentFrame.setContentPane(contentPane);
    }

    public final int getLevel() {
        return level;
    }

    public final void resetLevel() {
        level = 1;
    }

    /**
     * The title goes to the palette, because JWindow itself shows no title.
     */
    public final void setTitle(String title) {
        contentFrame.setTitle(title);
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
            // Enabling this option shows the window only if it was requested visible and the owner
            // is active at this moment.
            if (hidesWithOwner = hide) {
                getOwner().addWindowListener(ownerActivationListener);
                applyVisible(visible && getOwner().isActive());
            } else {
                getOwner().removeWindowListener(ownerActivationListener);
                applyVisible(visible);
            }
        }
    }

    // Keeps the embedded palette frame drawn as selected
    final void applyVisible(boolean visible) {
        super.setVisible(visible && (!hidesWithOwner || getOwner().isVisible()));
        try {
            // A vetoed selection is ignored, because visibility has already been applied above.
            contentFrame.setSelected(true);
        } catch (PropertyVetoException e) {}
    }
}

package syvidor;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * <code>AttachedDialog</code> is a floating dialog box, attached at an offset
 * from its owner.
 */
public final class AttachedDialog extends JDialog {

/** Constructs an <code>AttachedDialog</code> with the specified parent frame.
*/

    public AttachedDialog (Frame parent) {
        super (parent);
        setType(Window.Type.UTILITY);
        setFocusableWindowState(false);
        setResizable(false);
        
        ownerMoveListener = new OwnerMoveAdapter (this);
        ownerWindowListener = new OwnerWindowAdapter (this);
        setAttached (false);
        setHideWithOwner (false);
        
        addComponentListener(new DialogMoveAdapter(this));
    }

/** Finalizes this <code>AttachedDialog</code>. */

    protected final void finalize() throws Throwable {
        super.finalize ();
    }

/** Returns a string of characters that identify this <code>AttachedDialog</code>
 * for use during Java debugging.
*/

    public final String toString () {
        return (this.getClass().getName());
    }
    
/** Reports whether the code had called <code>setVisible(true)</code> most recently. */

    public final boolean isVisible () {
        return (visibleRequested);
    }
    
/** Shows or hides this component depending on the value of parameter <code>visible</code>.
*/

    public final void setVisible (boolean visible) {
        visibleRequested = visible;
        applyVisibility (visible);
    }
    
/** Moves this component to a new <i>x</i> and <i>y</i>. */

    public final void setLocation (int x, int y) {
        super.setLocation (x, y);
    
        if (ownerOffset != null) {
            ownerOffset.x = x - getOwner().getX ();
            ownerOffset.y = y - getOwner().getY ();
        }
    }
    
/** Moves this component to a new location.
*/

    public final void setLocation (Point p) {
        super.setLocation (p);
    
        if (ownerOffset != null) {
            ownerOffset.x = p.x - getOwner().getX ();
            ownerOffset.y = p.y - getOwner().getY ();
        }
    }
        
/** Reports whether this <code>AttachedDialog</code> is the focused Window.
 * Under Mac OS X, the result is obtained by asking its owner.
*/

    public final boolean isFocused () {
        if (Platform.MAC_OS) {
            return (getOwner ().isFocused ());
        }
        else {
            return (super.isFocused ());
        }
    }

/** Disposes of this <code>AttachedDialog</code>.
 * The owner move and window listeners are removed, the dialog's components
 * are released, and the window is freed after the parent
 * <code>dispose</code> method has run.
*/
 
    public final void dispose () {
        getOwner().removeComponentListener(ownerMoveListener);
        getOwner().removeWindowListener(ownerWindowListener);

        AppUtils.removeComponentsExcept (this, new Class[0]);
        super.dispose ();
        AppUtils.freeWindow (this);
    }

/** Sets whether this dialog's location is locked to its owner's. */

    public final void setAttached (boolean attached) {
        if (this.attached != attached) {
            this.attached = attached;
            
            if (attached) {
                getOwner().addComponentListener (ownerMoveListener);
            } else {
                getOwner().removeComponentListener (ownerMoveListener);
            }
        }
    }
    
/** Sets whether this dialog hides whenever its owner's window loses focus. */

    public final void setHideWithOwner (boolean hideWithOwner) {
        if (this.hideWithOwner != hideWithOwner) {
            this.hideWithOwner = hideWithOwner;
            
            if (hideWithOwner) {
                getOwner().addWindowListener (ownerWindowListener);
                applyVisibility (visibleRequested && getOwner().isActive());
            } else {
                getOwner().removeWindowListener (ownerWindowListener);
                applyVisibility (visibleRequested);
            }
        }
    }
    
/** Flags the dialog's intended visibility, <code>true</code> to be visible. */

    boolean visibleRequested;

/** Makes the dialog visible or invisible. */

    final void applyVisibility (boolean makeVisible) {
        super.setVisible (makeVisible && !(hideWithOwner && !getOwner().isVisible()));
    }

/** Reports if this is <code>Component</code> is attached to another <code>Component</code>. */

    private boolean attached = false;
    
/** Reports if this <code>Component</code> hides whenever its owner window hides. */

    public boolean hideWithOwner = false;
        
/** The currently enacted offset with which this <code>Component</code> is attached to another <code>Component</code>. */

    Point ownerOffset = new Point ();
    
/** Listener for movement of the owner window.
 */

    private ComponentListener ownerMoveListener;
    
/** Listener for focus events of the owner window.
 */

    private WindowListener ownerWindowListener;

}

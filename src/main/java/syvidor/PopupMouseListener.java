package syvidor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * Shows a subclass-built popup menu on the platform's popup gesture, except while the owning frame
 * is in full screen mode.
 */
public abstract class PopupMouseListener implements MouseListener {

    //----------------------------------------------------------------------
    // METHODS FROM Object
    //----------------------------------------------------------------------

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public String toString() {
        return getClass().getName();
    }


    //----------------------------------------------------------------------
    // METHODS FROM MouseListener
    //----------------------------------------------------------------------

    public void mouseClicked(MouseEvent e) {
        ;
    }


    /**
     * Both press and release are checked, because platforms differ in which of them reports
     * isPopupTrigger().
     */
    public void mousePressed(MouseEvent e) {
        showPopupIfTriggered(e);
    }


    public void mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);
    }


    public void mouseEntered(MouseEvent e) {
        ;
    }


    public void mouseExited(MouseEvent e) {
        ;
    }


    //----------------------------------------------------------------------
    // METHODS TO BE IMPLEMENTED
    //----------------------------------------------------------------------

    /**
     * The popup menu will be displayed near the component on which the
     * mouse has been pressed.  That component is asked to take focus.
     *
     * @return <code>null</code> unless a menu should be shown, or a menu
     * to be shown otherwise.
     */
    public abstract JPopupMenu createPopupMenu();


    //----------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------


    private void showPopupIfTriggered(final MouseEvent e) {
        final Component leadComponent = e.getComponent();
        final Frame leadFrame = AppUtils.getParentFrame(leadComponent);
        // The instanceof test already yields false for a null frame.
        final boolean inFullScreen =
            leadFrame != null && leadFrame instanceof AppFrame
            ? ((AppFrame)leadFrame).fullScreen : false;
        
        // No popups while the owning frame is in full screen mode
        if (!inFullScreen) {
            if (e.isPopupTrigger()) {
                JPopupMenu menu = createPopupMenu();
                if (menu != null) {
                    // Focus is requested before showing, as the createPopupMenu contract
                    // describes.
                    leadComponent.requestFocusInWindow();
                    // A heavyweight popup so the menu can appear over heavyweight components.
                    menu.setLightWeightPopupEnabled(false);
                    menu.show(leadComponent, e.getX(), e.getY());
                }
            }
        }
    }
}

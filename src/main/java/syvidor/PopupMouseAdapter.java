package syvidor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * An abstract <code>MouseListener</code> that shows a popup menu on
 * pressing and releasing of mouse buttons.  In case the event so received
 * is a pop-up trigger, which depends on the platform, the menu created by
 * <code>createPopupMenu</code> is shown within the component, unless the
 * parent <code>DocumentWindow</code> is in full screen mode.
 *
 * <p> Subclasses provide the popup menu.
 */
public abstract class PopupMouseAdapter implements MouseListener {
   protected void finalize() throws Throwable {
      super.finalize();
   }

/**
 * Converts an instance of <code>PopupMouseAdapter</code> to a string.
 * The string, extracted from <code>getClass().getName()</code>, will be
 * returned when called.  This function will never return <code>null</code>.
 *
 * @return  The class name of this instance.
 */
   public String toString() {
      return getClass().getName();
   }

/**
 * Presumably signals an event of clicking to the <code>Component</code>
 * that this <code>MouseListener</code> adapter is for, but no operation
 * will take place upon such action.
 *
 * @param  event  <code>MouseEvent</code> describing the state of the mouse
 *                when it was clicked
 * @promise  No side-effect.
 */
   public void mouseClicked(final MouseEvent event) {}  // NOP

/**
 * Signals a user of pressing mouse buttons.
 *
 * @param  event  <code>MouseEvent</code> describing the state of the mouse
 *                when it was pressed
 * @promise  The context menu is shown if the event is a popup trigger.
 */
   public void mousePressed(final MouseEvent event) {
      showPopup(event);
   }

/**
 * Signals a user of releasing a pressed mouse button.
 *
 * @param  event  <code>MouseEvent</code> describing the state of the mouse
 *                when it was released
 * @promise  The context menu is shown if the event is a popup trigger.
 */
   public void mouseReleased(final MouseEvent event) {
      showPopup(event);
   }

/**
 * Signals a user of the mouse cursor entered the <code>Component</code>
 * that this <code>MouseListener</code> adapter is registered for, but
 * no operation will take place upon such action.
 *
 * @param  event  <code>MouseEvent</code> describing the state of the mouse
 *                when it entered
 * @promise  No side-effect.
 */
   public void mouseEntered(final MouseEvent event) {}

/**
 * Signals a user of the mouse cursor exited the <code>Component</code>
 * that this <code>MouseListener</code> adapter is registered for, but
 * no operation will take place upon such action.
 *
 * @param  event  <code>MouseEvent</code> describing the state of the mouse
 *                when it exited
 * @promise  No side-effect.
 */
   public void mouseExited(final MouseEvent event) {}

/**
 * Creates a <code>JPopupMenu</code> to show when a popup trigger
 * occurs.
 *
 * @promise  May return <code>null</code>, to notify that the caller
 *           does not want to invoke any context menu at this moment.
 */
   public abstract JPopupMenu createPopupMenu();

   private void showPopup(final MouseEvent event) {
      final Component component = event.getComponent();
      final Frame parent = AppUtils.getParentFrame(component);
      final boolean fullScreen = (parent!= null && parent instanceof DocumentWindow) ?
         ((DocumentWindow)parent).isFullScreen() : false;

      if (!fullScreen && event.isPopupTrigger()) {
         final JPopupMenu menu = createPopupMenu();

         if (menu != null) {
            component.requestFocusInWindow();
            menu.setLightWeightPopupEnabled(false);
            menu.show(component, event.getX(), event.getY());
         }
      }
   }
}

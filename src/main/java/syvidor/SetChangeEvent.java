package syvidor;

import java.util.EventObject;

/**
 * <code>SetChangeEvent</code> describes the event that a set has been
 * changed, that is, when an element has been added to or removed from
 * the set, etc.  Set change event holds the notification that the contents
 * of an <code>ObservableIntSet</code> has been changed.
 * <p> No detailed notification information is sent through this class,
 *     including the information on which element is to be added to or
 *     removed from the set and in which order the elements are ordered.
 *
 * <p> This class is declared <code>final</code> to prevent subclassing
 *     of the module.
 */
public final class SetChangeEvent extends EventObject {
/**
 * Constructs a <code>SetChangeEvent</code> for which the source
 * may be any <code>Object</code>.  A reference to the source object
 * will be retrieved by <code>java.util.EventObject.getSource()</code>
 * method.
 *
 * @param  source  A <code>java.lang.Object</code> which (the reference
 *                 to) has changed its contents
 * @promise  Properly constructed the event object.
 */
   public SetChangeEvent(final Object source) {
      super(source);
   }

   protected final void finalize() throws Throwable {
      super.finalize();
   }

/**
 * Returns a <code>ObservableIntSet</code> which occured to make
 * the set change event.
 *
 * @return  A <code>ObservableIntSet</code> which sent the event, if
 *          this event is sent by a set; otherwise <code>null</code>.
 * @promise  No side-effect.
 */
   public final ObservableIntSet getSet() {
      return source instanceof ObservableIntSet ?
             (ObservableIntSet)source : null;
   }
}

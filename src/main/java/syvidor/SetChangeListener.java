package syvidor;

import java.util.EventListener;

/**
 * An interface that listens ana action regarding to the event
 * reported by an instance of classes that implement
 * <code>ObservableIntSet</code> interface.
 */
public interface SetChangeListener extends EventListener {
/**
 * Responds to changes in the underlying set that is to notify
 * the listeners.  Note that the set does not have any indications
 * of which element in the set has been changed into which.
 *
 * @param  event  The <code>SetChangeEvent</code> which notifies the change
 *                in the set.
 */
   public void onSetChanged(final SetChangeEvent event);
}

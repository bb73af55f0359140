package syvidor;

import java.util.EventObject;

/**
 * Event whose source is a LocationList that has changed.
 */
public final class LocationListEvent
   extends EventObject {

   public LocationListEvent(Object source) {
      super(source);
   }

   protected final void finalize()
      throws Throwable {
      super.finalize();
   }

}

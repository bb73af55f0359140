package syvidor;

import java.util.EventListener;

/**
 * The interface LocationListListener is implemented by objects
 * that are notified when a LocationList changes.
 */
public interface LocationListListener
   extends EventListener {

   public void listChanged();

}

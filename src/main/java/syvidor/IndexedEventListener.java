/*
 * Callback for receiving IndexedEvent notifications and their codes.
 */
package syvidor;

import java.util.EventListener;

public interface IndexedEventListener extends EventListener
{
    public abstract void onIndexedEvent(IndexedEvent indexedevent);
}

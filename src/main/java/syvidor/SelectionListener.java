/*
 * Notified, with no arguments, whenever a watched id selection changes.
 */
package syvidor;

import java.util.EventListener;

public interface SelectionListener extends EventListener {


    void onSelectionChanged();
}

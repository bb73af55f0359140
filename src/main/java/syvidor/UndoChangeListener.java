/*
 * Callback told when an undo history changes, without event details.
 */
package syvidor;

import java.util.EventListener;

public interface UndoChangeListener extends EventListener {
   void changed();
}

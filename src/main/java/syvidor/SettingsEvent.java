/*
 * Change notice sent by SimSettings; index names the changed setting, 0 through 12 in setter
 * order.
 */
package syvidor;

import java.util.EventObject;

public final class SettingsEvent extends EventObject {
  public int index;

  public SettingsEvent(Object source, int index) {
    super(source);

    this.index = index;
  }

  protected final void finalize() throws Throwable {
    super.finalize();
  }
}

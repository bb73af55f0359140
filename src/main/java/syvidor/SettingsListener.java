/*
 * Callback that SimSettings.fireChanged invokes for each actual setting change.
 */
package syvidor;

import java.util.EventListener;

public interface SettingsListener extends EventListener {
  void onSettingsChanged(SettingsEvent e);
}

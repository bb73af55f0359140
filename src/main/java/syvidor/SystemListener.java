/*
 * Listener contract with one callback that receives a SystemEvent.
 */
package syvidor;

import java.util.EventListener;

public interface SystemListener extends EventListener
{
	public abstract void onSystemChanged(SystemEvent event);
}

package syvidor;

import java.util.EventListener;

/**
 * A listener for changes of the simulation parameters.
 */
public interface ParametersListener extends EventListener
{
	/** Invoked once for each setting that really changed. */
	void settingsChanged(SettingsChange change);
}

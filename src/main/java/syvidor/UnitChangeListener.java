package syvidor;

import java.util.EventListener;

/**
 * <code>UnitChangeListener</code> enables components to be
 * aware of changes to units of measurement.
 */
public interface UnitChangeListener
	extends EventListener
{
	/**
	 * Called when a registered <code>UnitSystem</code> is changed.
	 *
	 * @param ce The event describing the change
	 */
	void unitsChanged(UnitChangeEvent ce);
}
 // interface UnitChangeListener

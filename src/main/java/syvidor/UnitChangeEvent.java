package syvidor;

import java.util.EventObject;

/**
 * <code>UnitChangeEvent</code> tells which kind of change
 * happened in a <code>UnitSystem</code> object.
 */
public final class UnitChangeEvent extends EventObject
{
	/** Change type: 0 for a changed unit, 1 for a changed dirty flag */
	private int changeType;

	/**
	 * Create new <code>UnitChangeEvent</code>
	 */
	public UnitChangeEvent(Object source, int changeType)
	{
		super(source);

		// save change type
		this.changeType = changeType;
	}

	/**
	 * Finalize this object.
	 */
	protected final void finalize()
		throws Throwable
	{
		super.finalize();
	}

	/**
	 * Get change type: 0 if a unit was changed,
	 * 1 if the dirty flag was changed.
	 */
	public final int getChangeType()
	{
		return changeType;
	}
}
 // class UnitChangeEvent

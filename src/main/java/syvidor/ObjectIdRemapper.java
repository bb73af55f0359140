package syvidor;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the particle numbers of a file just read to the numbers they were given in the document,
 * so selections and labels saved with the file can follow them.
 */
public final class ObjectIdRemapper
{
	private final Map<Integer, Integer> ids = new HashMap<>();

	/**
	 * Records that the particle numbered oldId in the file is now numbered newId.
	 */
	public final void put(int oldId, int newId)
	{
		ids.put(oldId, newId);
	}

	/**
	 * Returns the new number of a particle, or the number itself when it was not changed.
	 */
	public final int getRemappedId(int oldId)
	{
		Integer newId = ids.get(oldId);
		return newId == null ? oldId : newId;
	}
}

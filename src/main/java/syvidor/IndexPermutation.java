package syvidor;

/**
 * A pair of mappings that must always include the integers [0..n-1].
 * One maps indices to integers, and the other maps integers to indices.
 * <p>
 * <b>Invariants</b>
 * <ul>
 * <li>None of the mapped integers are repeated in either mapping.</li>
 * <li>Both mappings and the integers they map have the same cardinal.</li>
 * </ul>
 */
public final class IndexPermutation
{
	/**
	 * An array that determines which element is placed at each index.
	 */
	public Integer[] direct;
	
	/**
	 * An array that determines at which index each element is placed.
	 */
	public int[] inverse;
	
	/**
	 * The number of elements in use in both arrays.
	 */
	public int size;
	
	
	/**
	 * Creates an identity permutation of the integers 0 to initialSize - 1.
	 * 
	 * @param initialSize
	 */
	public IndexPermutation(int initialSize)
	{
		direct = new Integer[initialSize];
		inverse = new int[initialSize];
		// Because initialSize equals the array length here, resize() always reallocates. For
		// example, an initialSize of 5 gives arrays of length 1005.
		resize(initialSize);
	}
	
	/**
	 * Finalizer
	 */
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * String output
	 */
	@Override
	public final String toString()
	{
		int n = Math.min(size, 20);
		StringBuilder sb = new StringBuilder();
		sb.append("direct: ");
		
		for (int i = 0; i < n; ++i)
		{
			sb.append(" ").append(direct[i]);
		}
		
		if (n < size)
		{
			sb.append(" ... [").append(size - n).append(" more]");
		}
		sb.append("\ninverse:");
		
		for (int i = 0; i < n; ++i)
		{
			sb.append(" ").append(inverse[i]);
		}
		
		if (n < size)
		{
			sb.append(" ... [").append(size - n).append(" more]");
		}
		return sb.toString();
	}
	
	/**
	 * Resets the permutation to the identity of the specified size, growing the arrays with some spare room when needed.
	 * 
	 * @param newSize
	 */
	public final void resize(int newSize)
	{
		// The arrays grow once newSize reaches their length, with 1000 spare slots. For example,
		// newSize 50 on a length of 50 gives 1050. The arrays never shrink, and entries past size
		// keep their old values.
		if (newSize >= direct.length)
		{
			int newLength = newSize + 1000;
			
			if (newLength > direct.length)
			{
				Integer[] oldDirect = direct;
				direct = new Integer[newLength];
				System.arraycopy(oldDirect, 0, direct, 0, oldDirect.length);
				
				int[] oldInverse = inverse;
				inverse = new int[newLength];
				System.arraycopy(oldInverse, 0, inverse, 0, oldInverse.length);
			}
		}
		
		// Any earlier ordering is discarded. The first newSize entries become the identity.
		for (int i = newSize; --i >= 0;)
		{
			direct[i] = i;
			inverse[i] = i;
		}
		
		size = newSize;
	}
	
	/**
	 * Replaces the inverse array with the inverse of the direct array.
	 */
	public final void rebuildInverse()
	{
		// direct[0..size-1] must hold each of 0..size-1 exactly once. A value out of range throws.
		// For example, direct = {2, 0, 1} gives inverse = {1, 2, 0}.
		for (int i = size; --i >= 0;)
		{
			inverse[direct[i].intValue()] = i;
		}
	}
}

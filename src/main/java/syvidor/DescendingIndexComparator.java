package syvidor;

import java.util.Comparator;

/**
 * A comparator of indices to an array.
 * <p>
 * The ordering is by descending value of the elements in the array referenced by the indices.
 */
final class DescendingIndexComparator implements Comparator
{
	/**
	 * The array of values to order.
	 */
	private Comparable[] arr;

	
	/**
	 * Creates an integer index comparator for the specified array of keys.
	 * 
	 * @param arr
	 */
	DescendingIndexComparator(Comparable[] arr)
	{
		this.arr = arr;
	}

	/**
	 * Compares the values of the two integer parameters as implied by their index values in the array.
	 * 
	 * @param o1 the first array index
	 * @param o2 the second array index
	 * @return a nonzero value if the values at the array indices are different; zero if their values are equal
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		Integer i1 = (Integer)o1;
		Integer i2 = (Integer)o2;

		// The arguments are swapped to get descending order. For example, with arr = {3, 7}, index
		// 1 sorts first. Equal values give 0, so a stable sort keeps those indices in ascending
		// order.
		return arr[i2.intValue()].compareTo(arr[i1.intValue()]);
	}
}

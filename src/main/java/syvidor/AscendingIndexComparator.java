package syvidor;

import java.util.Comparator;

/**
 * A comparator of integers that compares the corresponding elements of an array.
 * <p>
 * The ordering is by ascending value of the elements referenced by the indices.
 */
final class AscendingIndexComparator implements Comparator
{
	/**
	 * The array of values on which to sort.
	 */
	private Comparable[] arr;
	
	
	/**
	 * Creates an integer index comparator for the specified array of keys.
	 * 
	 * @param arr
	 */
	AscendingIndexComparator(Comparable[] arr)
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
		
		// Both arguments must be Integer indices within arr, and arr[i1] must not be null. For
		// example, with arr = {"b", "a"}, compare(0, 1) is greater than 0, so index 1 sorts first.
		return arr[i1.intValue()].compareTo(arr[i2.intValue()]);
	}
}

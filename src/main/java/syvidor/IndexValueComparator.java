package syvidor;

import java.util.Comparator;

/**
 * A comparator of integers that compares the corresponding elements of an array.
 */
final class IndexValueComparator implements Comparator
{
	/**
	 * The array of values to order.
	 */
	private Object[] arr;
	
	/**
	 * The comparator of the array values.
	 * Indices are ordered in reverse order of the values they refer to.
	 */
	private Comparator cmp;
	
	/**
	 * Creates an integer comparator for arrays.
	 * 
	 * @param cmp
	 * @param arr
	 */
	IndexValueComparator(Comparator cmp, Object[] arr)
	{
		this.cmp = cmp;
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
		
		// The arguments are swapped, so indices are ordered by descending value under cmp. For
		// example, with arr = {3, 7}, compare(0, 1) computes cmp(7, 3), which is greater than 0,
		// so index 1 sorts first.
		return cmp.compare(arr[i2.intValue()], arr[i1.intValue()]);
	}
}

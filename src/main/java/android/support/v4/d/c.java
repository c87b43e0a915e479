/*
 * Keeps one shared empty int array and one shared empty Object array, plus a binary search over
 * the sorted front of a hash array that returns either a match's index or the complement of its
 * insertion point.
 */
package android.support.v4.d;

/**
 * Shared empty arrays and the sorted-hash search that l uses.
 */
class c
{
	static final int[] a = new int[0];
	static final Object[] c = new Object[0];

	/**
	 * Binary search of the first size entries of hashes; returns the index of value, or the
	 * complement of the index where it would be inserted.
	 */
	static int a(int[] hashes, int size, int value) {
		int low = 0;
		int high = size - 1;
		while (low <= high) {
			// The unsigned shift gives the right midpoint even when low + high overflows int.
			int middle = (low + high) >>> 1;
			int hash = hashes[middle];
			if (hash < value) {
				low = middle + 1;
			} else if (hash > value) {
				high = middle - 1;
			} else {
				return middle;
			}
		}
		// For example, searching 4 in {1, 3, 5} ends with low at 2, so the result is ~2, which is
		// -3.
		return ~low;
	}
}

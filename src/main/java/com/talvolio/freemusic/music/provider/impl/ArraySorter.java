package com.talvolio.freemusic.music.provider.impl;

/**
 * Sorting helper for arrays using a custom comparer.
 */
public final class ArraySorter {

	/**
	 * Sorts the given array slice using the given comparer.
	 * 
	 * @param array
	 *            The array
	 * @param from
	 *            The low bound.
	 * @param length
	 *            The size.
	 * @param comparer
	 *            The comparer used to sort the objects.
	 */
	public static <E> void sort(E[] array, int from, int length, Comparer<E> comparer) {
		// Slices of length 0 or 1 are already sorted and are left untouched.
		if (length > 1) {
			int to = from + length;
			// Short slices use insertion sort, which swaps an element leftward until its left
			// neighbour is not greater.
			if (length < 8) {
				for (int idx = from; idx < to; ++idx) {
					for (int idx2 = idx; idx2 > from; --idx2) {
						int before = idx2 - 1;
						E element1 = array[before];
						E element2 = array[idx2];
						// Stopping on equal elements keeps equal items in their original order, so
						// the sort is stable.
						if (comparer.compare(element1, element2) <= 0) {
							break;
						}
						array[before] = element2;
						array[idx2] = element1;
					}
				}
				return;
			}

			// For longer slices, each half is sorted recursively and then merged in place without
			// a buffer.
			int middle = length >> 1;
			sort(array, from, middle, comparer);
			sort(array, from + middle, length - middle, comparer);
			int cutIndex = from + middle;
			E bestCutLeft = array[from];
			E bestCutRight = array[cutIndex];
			// In-place merge of the two sorted halves
			while (true) {
				// The right head is smaller, so the whole left run shifts one slot right and the
				// right head is placed in front of it.
				if (comparer.compare(bestCutLeft, bestCutRight) > 0) {
					int newCut = from + 1;
					System.arraycopy(array, from, array, newCut, cutIndex - from);
					array[from] = bestCutRight;
					// The merge ends when the right run is used up or the left run has caught up
					// with the cut.
					if (++cutIndex < to && newCut < cutIndex) {
						bestCutRight = array[cutIndex];
					} else {
						break;
					}
					from = newCut;
				} else if (++from >= cutIndex) {
					break;
				} else {
					bestCutLeft = array[from];
				}
			}

		}
	}

	public interface Comparer<E> {
		int compare(E o1, E o2);
	}
}

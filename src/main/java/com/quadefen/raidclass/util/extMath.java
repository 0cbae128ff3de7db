/*
 * Small integer helpers: an inclusive range-containment test and an in-place ascending quicksort.
 */
package com.quadefen.raidclass.util;

public class extMath
{
	//return if range 1 is inside of range 2.
	public static boolean bound(int start1, int end1, int start2, int end2)
	{
		// Bounds are inclusive, for example bound(2,5,1,5) is true but bound(0,5,1,5) is false.
		if (end1 > end2 || start1 < start2) {
			return false;
		}
		return true;
	}

	public static void quickSort(int[] array, int l, int r)
	{
		// Sorts array[l..r] inclusive around the middle element's value, recursing on both
		// partitions.
		int i = l;
		int j = r;
		
		if (r <= l) {
			return;
		}
		
		int pivot = array[(r+l)/2];

		do {
			while(i < r && array[i] < pivot) i++;
			while(j > l && array[j] > pivot) j--;
			if(i <= j) {
				swap(array,i,j);
				i++; j--;
			}
		} while(i <= j);
		if(l < j) quickSort(array,l,j);
		if(i < r) quickSort(array,i,r);
	}
	
	private static void swap(int[] a, int i, int j)
	{
		int t = a[i]; a[i] = a[j]; a[j] = t;
	}

}

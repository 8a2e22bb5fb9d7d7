/*
 * Binary search over Pair arrays by getI(), which works only if the array is sorted ascending by
 * that key. If keys repeat, the method returns whichever match it probes first. An empty array
 * sets last to -1, so the loop never runs. BinarySearchLocation's 0 covers both a miss and a match
 * at index 0, so callers must check that element.
 */
package kr.ac.calmetor.util;

import kr.ac.calmetor.crf.types.Pair;

public class Util_Search {

	private Util_Search(){throw new AssertionError();}
	
	public static Pair BinarySearch (Pair[] searchList, int item) {
		
        int first, last, middle;
        first = 0;
        last = searchList.length -1;
        
        while( first <= last ) {

        	// Searching 7 in keys 1,3,5,7,9: middle 2 holds 5, which is less than 7, so first
        	// becomes 3; middle (3+4)/2=3 holds 7 and is returned.
        	middle = (first + last) / 2;
        	Pair mpair = searchList[middle];
        	
        	if( item == mpair.getI() )  {
        		return mpair;
            } else if( item < mpair.getI() ) {
            	last = middle - 1;
            } else {
            	first = middle + 1;
            }
        }
        
        return null;
	}
	
	/**
	 * Search Location of an item for given searchList
	 * @param searchList
	 * @param item
	 * @return position of item in searchList, or 0 if it is not found
	 */
	public static int BinarySearchLocation (Pair[] searchList, int item) {
		
        int first, last, middle;
        first = 0;
        last = searchList.length -1;

        while( first <= last ) {

        	middle = (first + last) / 2;
        	
        	Pair mpair = searchList[middle];
        	
        	if( item == mpair.getI() )  {
        		return middle;
            } else if( item < mpair.getI() ) {
            	last = middle - 1;
            } else {
            	first = middle + 1;
            }
        }
        
        return 0;
	}
}

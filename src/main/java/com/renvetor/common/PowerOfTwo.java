package com.renvetor.common;

public class PowerOfTwo {
	
	/**
	 * Returns the smallest power of two that is not less than the given number.
	 */
	public static int ceilPowerOfTwo(int hint) {
		int newSize = 1;
		// A hint of 0 or less returns 1; for example 5 gives 8. Hints above 2^30 loop forever
		// because the shift overflows to a negative value.
		while (hint > newSize) {
			newSize <<= 1;
		}
		
		return newSize;
	}

	/**
	 * Returns the largest power of two that is not greater than the given number.
	 */
	public static int floorPowerOfTwo(int hint) {
		int newSize = 1;
		// For example 5 gives 4. A hint of 0 or less returns 0, and hints at 2^30 or above never
		// end the loop.
		while (hint >= newSize) {
			newSize <<= 1;
		}
		
		// Go one back
		return newSize >>> 1;
	}
}

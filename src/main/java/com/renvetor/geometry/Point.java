package com.renvetor.geometry;

/**
 * An integer pixel position, as queued by the flood fill.
 */
public class Point {
	/**
	 * Plain mutable fields with no range check; a queued point can be changed in place.
	 */
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

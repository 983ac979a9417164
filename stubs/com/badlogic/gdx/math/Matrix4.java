// Stand-in for libGDX's Matrix4, reduced to what 2D drawing on a Canvas uses:
// a scale and a translation per axis (x' = scaleX * x + translateX, y' = scaleY * y + translateY).
// Identity when new.
package com.badlogic.gdx.math;

public class Matrix4 {
	public float scaleX = 1, scaleY = 1, translateX, translateY;

	/**
	 * Four values here; libGDX copies sixteen.
	 */
	public Matrix4 set(Matrix4 other) {
		scaleX = other.scaleX;
		scaleY = other.scaleY;
		translateX = other.translateX;
		translateY = other.translateY;
		return this;
	}

	public float mapX(float x) {
		return scaleX * x + translateX;
	}

	public float mapY(float y) {
		return scaleY * y + translateY;
	}
}

// Stand-in for libGDX's OrthographicCamera, with setToOrtho and the combined matrix. World units are view pixels; combined maps world coordinates to y-up view pixels.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class OrthographicCamera {
	public final Matrix4 combined = new Matrix4();

	/** 1:1 with y up, or y down from the top when yDown. */
	public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
		combined.scaleX = 1;
		combined.scaleY = yDown ? -1 : 1;
		combined.translateX = 0;
		combined.translateY = yDown ? viewportHeight : 0;
	}
}

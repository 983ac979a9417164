// Stand-in for the obfuscated libGDX build's OrthographicCamera (combined is f, setToOrtho is a).
// World units are view pixels; combined maps world coordinates to y-up view pixels.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class OrthographicCamera {
	/** combined */
	public final Matrix4 f = new Matrix4();

	/** setToOrtho: 1:1 with y up, or y down from the top when yDown. */
	public void a(boolean yDown, float viewportWidth, float viewportHeight) {
		f.scaleX = 1;
		f.scaleY = yDown ? -1 : 1;
		f.translateX = 0;
		f.translateY = yDown ? viewportHeight : 0;
	}
}

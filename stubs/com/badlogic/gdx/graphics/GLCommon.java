// Stand-in for libGDX's GLCommon (Gdx.gl), with the GL calls the app makes. Instead of a GL context it holds the Canvas of the game view's current onDraw (set around
// render()) and the view height, which every stand-in drawing call uses to flip libGDX's y-up
// coordinates.
package com.badlogic.gdx.graphics;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class GLCommon {
	/** Canvas of the frame being drawn; null outside render(). */
	public Canvas canvas;
	/** Height of the game view in pixels; canvas y = height - libGDX y. */
	public int height;

	private int clearColor = 0xFF000000;

	/**
	 * GL_DITHER and GL_BLEND switches: a Canvas never dithers here, and the SpriteBatch stand-in
	 * sets its own blending for every draw, so there is no state to change.
	 */
	public void glDisable(int cap) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		clearColor = Color.argb(red, green, blue, alpha);
	}

	/** GL_COLOR_BUFFER_BIT: fills the whole canvas with the clear colour. */
	public void glClear(int mask) {
		if ((mask & GL10.GL_COLOR_BUFFER_BIT) != 0 && canvas != null) canvas.drawColor(clearColor, PorterDuff.Mode.SRC);
	}
}

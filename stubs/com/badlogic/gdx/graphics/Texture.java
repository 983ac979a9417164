// Stand-in for libGDX's Texture: a Bitmap that SpriteBatch
// draws; draw(Pixmap, x, y) copies the pixmap's pixels into it, replacing what was there. Nearest
// filtering draws without smoothing; Canvas draws never repeat a bitmap, so ClampToEdge is what
// every draw does.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

public class Texture {
	public enum TextureFilter {
		Nearest
	}

	public enum TextureWrap {
		ClampToEdge
	}

	/** The pixels; null once disposed. */
	public Bitmap bitmap;
	private int[] buffer = new int[0];

	public Texture(int width, int height, Pixmap.Format format) {
		this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** A texture over a decoded image (an atlas page). */
	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Ignored in this stub, unlike libGDX, which sets the texture's GL filters.
	 */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void setWrap(TextureWrap u, TextureWrap v) {
	}

	/** Copies the pixmap in with its top-left corner at x, y; parts outside are cut off. */
	public void draw(Pixmap pixmap, int x, int y) {
		int[] pixels = pixmap.pixels();
		int pw = pixmap.getWidth();
		int x0 = Math.max(0, x), x1 = Math.min(bitmap.getWidth(), x + pw);
		int y0 = Math.max(0, y), y1 = Math.min(bitmap.getHeight(), y + pixmap.getHeight());
		if (x0 >= x1 || y0 >= y1) return;
		int w = x1 - x0;
		if (buffer.length < w * (y1 - y0)) buffer = new int[w * (y1 - y0)];
		int i = 0;
		for (int row = y0; row < y1; row++) {
			int from = (row - y) * pw + (x0 - x);
			for (int col = 0; col < w; col++) {
				int rgba = pixels[from + col];
				buffer[i++] = (rgba >>> 8) | (rgba << 24);
			}
		}
		bitmap.setPixels(buffer, 0, w, x0, y0, w, y1 - y0);
	}

	public void dispose() {
		if (bitmap != null) bitmap.recycle();
		bitmap = null;
	}
}

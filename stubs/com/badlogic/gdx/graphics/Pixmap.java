// Stand-in for libGDX's Pixmap, with the members the app uses. A real RGBA8888 pixel buffer: one int 0xRRGGBBAA per pixel, row 0 at the top. Every drawing call replaces pixels
// (Blending.None is the only mode); coordinates outside the pixmap are skipped.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class Pixmap {
	public enum Format {
		RGBA8888
	}

	public enum Blending {
		None
	}

	private final int width, height;
	/** Pixels, row by row; null once disposed. */
	private int[] pixels;
	private int color;

	/** Decodes an encoded image (PNG, JPEG, ...). */
	public Pixmap(byte[] encoded, int offset, int length) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPremultiplied = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Unlike libGDX, which keeps the image's own format such as RGB888, every decoded image
		// becomes RGBA8888 here.
		Bitmap bitmap = BitmapFactory.decodeByteArray(encoded, offset, length, options);
		if (bitmap == null) throw new GdxRuntimeException("Couldn't load pixmap from image data");
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] << 8) | (pixels[i] >>> 24);
		}
	}

	/** A pixmap of fully transparent pixels. */
	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	/** None, the only mode, is what every drawing call here does: pixels are replaced. */
	public static void setBlending(Blending blending) {
	}

	/** The pixels, for Texture and PixmapIO; throws once disposed. */
	int[] pixels() {
		if (pixels == null) throw new GdxRuntimeException("Pixmap already disposed!");
		return pixels;
	}

	public void setColor(float red, float green, float blue, float alpha) {
		color = Color.rgba8888(red, green, blue, alpha);
	}

	public void setColor(int rgba) {
		color = rgba;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** 0xRRGGBBAA, or 0 outside the pixmap. */
	public int getPixel(int x, int y) {
		int[] p = pixels();
		return x < 0 || y < 0 || x >= width || y >= height ? 0 : p[y * width + x];
	}

	/** With the current colour. */
	public void drawPixel(int x, int y) {
		drawPixel(x, y, color);
	}

	public void drawPixel(int x, int y, int rgba) {
		int[] p = pixels();
		if (x >= 0 && y >= 0 && x < width && y < height) p[y * width + x] = rgba;
	}

	public void fill() {
		java.util.Arrays.fill(pixels(), color);
	}

	public void fillRectangle(int x, int y, int w, int h) {
		int[] p = pixels();
		int x0 = Math.max(0, x), x1 = Math.min(width, x + w);
		int y0 = Math.max(0, y), y1 = Math.min(height, y + h);
		for (int row = y0; row < y1; row++) {
			for (int col = x0; col < x1; col++) p[row * width + col] = color;
		}
	}

	/** The outline of the w x h rectangle at x, y. */
	public void drawRectangle(int x, int y, int w, int h) {
		drawLine(x, y, x + w - 1, y);
		drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		drawLine(x, y, x, y + h - 1);
		drawLine(x + w - 1, y, x + w - 1, y + h - 1);
	}

	/** Bresenham, both end points included. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
		int error = dx + dy;
		while (true) {
			drawPixel(x1, y1);
			if (x1 == x2 && y1 == y2) return;
			int e2 = 2 * error;
			if (e2 >= dy) {
				error += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				error += dx;
				y1 += sy;
			}
		}
	}

	/** The outline of the circle of the given radius (midpoint algorithm). */
	public void drawCircle(int centerX, int centerY, int radius) {
		int x = radius, y = 0, error = 1 - radius;
		while (x >= y) {
			drawPixel(centerX + x, centerY + y);
			drawPixel(centerX - x, centerY + y);
			drawPixel(centerX + x, centerY - y);
			drawPixel(centerX - x, centerY - y);
			drawPixel(centerX + y, centerY + x);
			drawPixel(centerX - y, centerY + x);
			drawPixel(centerX + y, centerY - x);
			drawPixel(centerX - y, centerY - x);
			y++;
			if (error < 0) {
				error += 2 * y + 1;
			}
			else {
				x--;
				error += 2 * (y - x) + 1;
			}
		}
	}

	/** Copies the whole source pixmap with its top-left corner at x, y. */
	public void drawPixmap(Pixmap source, int x, int y) {
		int[] p = pixels(), s = source.pixels();
		int x0 = Math.max(0, x), x1 = Math.min(width, x + source.width);
		if (x0 >= x1) return;
		for (int row = Math.max(0, y); row < Math.min(height, y + source.height); row++) {
			System.arraycopy(s, (row - y) * source.width + (x0 - x), p, row * width + x0, x1 - x0);
		}
	}

	/** A second call throws, as libGDX does. */
	public void dispose() {
		if (pixels == null) throw new GdxRuntimeException("Pixmap already disposed!");
		pixels = null;
	}
}

// Stand-in for libGDX's BitmapFont. The .fnt asset it is given is read as a TrueType font through
// Typeface.createFromAsset; the page image of a real bitmap font is not opened. Text is drawn with
// Android's text drawing, y being the top of the capitals as in libGDX.
//
// The pixel size comes from the font's file name: "large" means 24, anything else ("small") 16.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

public class BitmapFont {
	/** The size of a text as the font draws it. */
	public static class TextBounds {
		public float width;
	}

	private final Paint paint = new Paint();
	private final float capHeight;

	/**
	 * imageFile and flip are ignored here; libGDX loads the page image and flips glyphs when flip
	 * is set.
	 */
	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		paint.setTypeface(Typeface.createFromAsset(fontFile.assets(), fontFile.path()));
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(fontFile.path().contains("large") ? 24 : 16);
		Rect bounds = new Rect();
		paint.getTextBounds("H", 0, 1, bounds);
		capHeight = bounds.height();
	}

	public void setColor(float red, float green, float blue, float alpha) {
		paint.setColor(Color.argb(red, green, blue, alpha));
	}

	/** The text with its left edge at x and the top of its capitals at y. */
	public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y) {
		Canvas canvas = batch.canvas();
		if (canvas != null) {
			canvas.drawText(text, 0, text.length(), batch.canvasX(x), batch.canvasY(y - capHeight), paint);
		}
		return getBounds(text);
	}

	public TextBounds getBounds(CharSequence text) {
		TextBounds bounds = new TextBounds();
		bounds.width = paint.measureText(text, 0, text.length());
		return bounds;
	}
}

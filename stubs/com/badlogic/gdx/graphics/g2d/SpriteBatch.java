// Stand-in for libGDX's SpriteBatch. Every draw goes at once to the canvas of the current frame
// (Gdx.gl.canvas): world coordinates (y
// up) pass through the transform and projection matrices and are flipped to the canvas (canvas y =
// view height - y). Regions and textures are drawn without smoothing, tinted by the batch colour; with blending off their pixels replace what is below.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	private final Matrix4 projection = new Matrix4();
	private final Matrix4 transform = new Matrix4();
	private final Paint paint = new Paint();
	private final Rect source = new Rect();
	private final RectF target = new RectF();
	private final PorterDuffXfermode replace = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	private boolean drawing;

	public SpriteBatch() {
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
	}

	/**
	 * (GL_ONE or GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA), which is what Canvas's
	 * SRC_OVER does with its premultiplied bitmaps: nothing to set.
	 */
	public void setBlendFunction(int sourceFactor, int destinationFactor) {
	}

	public void setProjectionMatrix(Matrix4 projection) {
		this.projection.set(projection);
	}

	public Matrix4 getTransformMatrix() {
		return transform;
	}

	/**
	 * Calling begin twice, or end without begin, is not checked here; libGDX throws
	 * IllegalStateException.
	 */
	public void begin() {
		drawing = true;
	}

	public void end() {
		drawing = false;
	}

	/** Draws reach the canvas at once, so nothing is pending here. */
	public void flush() {
	}

	public void disableBlending() {
		paint.setXfermode(replace);
	}

	public void enableBlending() {
		paint.setXfermode(null);
	}

	/** The batch holds no GL resources here. */
	public void dispose() {
	}

	/** The tint each drawn pixel is multiplied by. */
	public void setColor(float red, float green, float blue, float alpha) {
		if (red == 1 && green == 1 && blue == 1 && alpha == 1) {
			paint.setColorFilter(null);
		}
		else {
			paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
					red, 0, 0, 0, 0,
					0, green, 0, 0, 0,
					0, 0, blue, 0, 0,
					0, 0, 0, alpha, 0,
			}));
		}
	}

	public void setColor(Color color) {
		setColor(color.r, color.g, color.b, color.a);
	}

	/** At the region's own size. */
	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.width, region.height);
	}

	/** Stretched to width x height. */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		draw(region.texture, x, y, width, height, region.x, region.y, region.width, region.height, false, false);
	}

	/** The source rectangle (texture pixels, origin top-left) of a texture. */
	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		Canvas canvas = canvas();
		// A draw outside begin/end is skipped here, while libGDX throws IllegalStateException.
		if (canvas == null) return;
		float left = canvasX(x), right = canvasX(x + width);
		float bottom = canvasY(y), top = canvasY(y + height);
		source.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		target.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
		boolean mirrorX = flipX != right < left, mirrorY = flipY != bottom < top;
		if (mirrorX || mirrorY) {
			canvas.save();
			canvas.scale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, target.centerX(), target.centerY());
		}
		canvas.drawBitmap(texture.bitmap, source, target, paint);
		if (mirrorX || mirrorY) canvas.restore();
	}

	/** The canvas of the current frame, or null when no frame is being drawn. */
	Canvas canvas() {
		return drawing ? Gdx.gl.canvas : null;
	}

	/** World x to canvas x. */
	float canvasX(float x) {
		return projection.mapX(transform.mapX(x));
	}

	/** World y (up) to canvas y (down). */
	float canvasY(float y) {
		return Gdx.gl.height - projection.mapY(transform.mapY(y));
	}
}

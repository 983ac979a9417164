// Stand-in for the obfuscated libGDX build's SpriteBatch (f; setBlendFunction a(int,int),
// setProjectionMatrix a(Matrix4), begin b(), end d(), dispose c(), flush e(), disableBlending f(),
// enableBlending g(), getTransformMatrix h(), setColor a(float x4) and a(Color), draw a(...)).
// Every draw goes at once to the canvas of the current frame (Gdx.g.canvas): world coordinates (y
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

public class f {
	private final Matrix4 projection = new Matrix4();
	private final Matrix4 transform = new Matrix4();
	private final Paint paint = new Paint();
	private final Rect source = new Rect();
	private final RectF target = new RectF();
	private final PorterDuffXfermode replace = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	private boolean drawing;

	public f() {
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
	}

	/**
	 * setBlendFunction: (GL_ONE or GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA), which is what Canvas's
	 * SRC_OVER does with its premultiplied bitmaps: nothing to set.
	 */
	public void a(int sourceFactor, int destinationFactor) {
	}

	/** setProjectionMatrix */
	public void a(Matrix4 projection) {
		this.projection.set(projection);
	}

	/** getTransformMatrix */
	public Matrix4 h() {
		return transform;
	}

	/** begin */
	public void b() {
		drawing = true;
	}

	/** end */
	public void d() {
		drawing = false;
	}

	/** flush: draws reach the canvas at once, so nothing is pending here. */
	public void e() {
	}

	/** disableBlending */
	public void f() {
		paint.setXfermode(replace);
	}

	/** enableBlending */
	public void g() {
		paint.setXfermode(null);
	}

	/** dispose: the batch holds no GL resources here. */
	public void c() {
	}

	/** setColor: the tint each drawn pixel is multiplied by. */
	public void a(float red, float green, float blue, float alpha) {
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

	/** setColor */
	public void a(Color color) {
		a(color.o, color.p, color.q, color.r);
	}

	/** draw at the region's own size */
	public void a(i region, float x, float y) {
		a(region, x, y, region.width, region.height);
	}

	/** draw, stretched to width x height */
	public void a(i region, float x, float y, float width, float height) {
		a(region.texture, x, y, width, height, region.x, region.y, region.width, region.height, false, false);
	}

	/** draw the source rectangle (texture pixels, origin top-left) of a texture */
	public void a(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		Canvas canvas = canvas();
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
		return drawing ? Gdx.g.canvas : null;
	}

	/** World x to canvas x. */
	float canvasX(float x) {
		return projection.mapX(transform.mapX(x));
	}

	/** World y (up) to canvas y (down). */
	float canvasY(float y) {
		return Gdx.g.height - projection.mapY(transform.mapY(y));
	}
}

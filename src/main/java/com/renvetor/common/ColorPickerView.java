package com.renvetor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picker tab's touch color picker: a saturation (left to right) and value (top to bottom)
 * square for the current hue, a hue strip beside it, and below them a bar showing the initial
 * color next to the chosen one. Touches write the chosen color, opaque, to the dialog's
 * selectedColor. It starts from the dialog's initial color and takes its size from the content
 * size the dialog was given.
 */
class ColorPickerView extends View {
	final ColorPickerDialog dialog;

	private final float[] hsv = new float[3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF squareRect = new RectF();
	private final RectF hueRect = new RectF();
	private final RectF previewRect = new RectF();
	private Shader valueShader;
	private Shader hueShader;
	private final int desiredSquare;

	/** Which part the current touch started in. */
	private static final int TRACK_NONE = 0;
	private static final int TRACK_SQUARE = 1;
	private static final int TRACK_HUE = 2;
	private int tracking = TRACK_NONE;

	ColorPickerView(ColorPickerDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;

		// The dialog passes the content width and height; the square takes a part of them that
		// leaves room for the tabs and the buttons.
		float density = context.getResources().getDisplayMetrics().density;
		// For example, initialSecond 1000 and initialThird 1600 give min(600, 720) = 600.
		desiredSquare = Math.min((int) (dialog.initialSecond * 0.6f), (int) (dialog.initialThird * 0.45f));

		markerPaint.setStyle(Paint.Style.STROKE);
		// At least 2 pixels, so the markers stay visible at densities below 1.
		markerPaint.setStrokeWidth(Math.max(2f, 2 * density));

		// selectedColor is set before the first touch, so the preview's two halves start out
		// equal.
		dialog.selectedColor = dialog.initialFirst;
		setColor(dialog.initialFirst);
	}

	/**
	 * Moves the markers to the given color; the dialog's selectedColor is left as it is.
	 */
	void setColor(int color) {
		// Only hsv changes here; no redraw is requested.
		Color.colorToHSV(color, hsv);
	}

	/**
	 * One gap is 1/16 of the square's side: 37.5 for 600.
	 */
	private float gap(float square) {
		return square / 16f;
	}

	/**
	 * The hue strip's width and the preview bar's height are 1/6 of the square: 100 for 600.
	 */
	private float bandSize(float square) {
		return square / 6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For desiredSquare 600: 600 + 2 * 37.5 + 100 = 775 pixels each way.
		int size = (int) (desiredSquare + 2 * gap(desiredSquare) + bandSize(desiredSquare));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are both square + two gaps + one band, the band being the hue strip
		// across and the preview bar down.
		float square = Math.min(w, h) / (1f + 2f / 16f + 1f / 6f);
		// This inverts the size formula: 775 / (1 + 0.125 + 0.1667) gives 600 again.
		float gap = gap(square);
		float band = bandSize(square);
		// The parts span square + gap + band. The second gap becomes half a gap of margin on each
		// side, and the width left over is split evenly.
		float left = (w - (square + 2 * gap + band)) / 2f + gap / 2f;
		float top = gap / 2f;
		squareRect.set(left, top, left + square, top + square);
		hueRect.set(squareRect.right + gap, top, squareRect.right + gap + band, top + square);
		previewRect.set(left, squareRect.bottom + gap, hueRect.right, squareRect.bottom + gap + band);

		// Transparent at the top to opaque black at the bottom; it is drawn over the saturation
		// gradient to darken it. It depends only on the size, so it is built here.
		valueShader = new LinearGradient(0, squareRect.top, 0, squareRect.bottom,
				0x00000000, 0xff000000, Shader.TileMode.CLAMP);
		hueShader = new LinearGradient(0, hueRect.top, 0, hueRect.bottom,
				new int[] { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 },
				null, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first layout the rects are empty, and nothing is drawn.
		if (squareRect.isEmpty()) {
			return;
		}
		// The current hue at full saturation and value: the right edge of the square.
		int hueColor = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });

		// Saturation grows from left to right, then value falls from top to bottom.
		paint.setStyle(Paint.Style.FILL);
		// Rebuilt on every draw, because its right end depends on the current hue.
		paint.setShader(new LinearGradient(squareRect.left, 0, squareRect.right, 0,
				0xffffffff, hueColor, Shader.TileMode.CLAMP));
		canvas.drawRect(squareRect, paint);
		paint.setShader(valueShader);
		canvas.drawRect(squareRect, paint);

		paint.setShader(hueShader);
		canvas.drawRect(hueRect, paint);
		paint.setShader(null);

		// Initial color on the left half, chosen color on the right half.
		float middle = previewRect.centerX();
		paint.setColor(dialog.initialFirst);
		canvas.drawRect(previewRect.left, previewRect.top, middle, previewRect.bottom, paint);
		paint.setColor(dialog.selectedColor);
		canvas.drawRect(middle, previewRect.top, previewRect.right, previewRect.bottom, paint);

		// The markers are white on dark colors and black on light ones.
		float x = squareRect.left + hsv[1] * squareRect.width();
		// Value 1 is at the top edge and 0 at the bottom.
		float y = squareRect.top + (1f - hsv[2]) * squareRect.height();
		markerPaint.setColor(hsv[2] < 0.5f ? Color.WHITE : Color.BLACK);
		canvas.drawCircle(x, y, squareRect.width() / 30f + markerPaint.getStrokeWidth(), markerPaint);

		// Hue 0 is at the top and 360 at the bottom, which matches the gradient's red at both
		// ends.
		float hueY = hueRect.top + hsv[0] / 360f * hueRect.height();
		markerPaint.setColor(Color.BLACK);
		canvas.drawRect(hueRect.left, hueY - markerPaint.getStrokeWidth(), hueRect.right,
				hueY + markerPaint.getStrokeWidth(), markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The hue strip also takes touches up to half a gap to its left.
			if (squareRect.contains(x, y)) {
				tracking = TRACK_SQUARE;
			} else if (hueRect.left - gap(squareRect.width()) / 2f <= x && x <= hueRect.right
					&& hueRect.top <= y && y <= hueRect.bottom) {
				tracking = TRACK_HUE;
			} else {
				tracking = TRACK_NONE;
				// A down outside both parts returns false, so this view gets no more events of
				// that gesture.
				return false;
			}
			// Stops a scrolling parent from taking over the drag once it moves.
			getParent().requestDisallowInterceptTouchEvent(true);
			track(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			track(x, y);
			// A drag that leaves the part it started in still tracks; clamping holds the value at
			// the edge.
			return tracking != TRACK_NONE;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel both apply the last position before tracking stops.
			track(x, y);
			tracking = TRACK_NONE;
			return true;
		default:
			return tracking != TRACK_NONE;
		}
	}

	private void track(float x, float y) {
		if (tracking == TRACK_SQUARE) {
			// Clamped, so a drag beyond the square keeps the color at its edge.
			hsv[1] = clamp((x - squareRect.left) / squareRect.width());
			hsv[2] = 1f - clamp((y - squareRect.top) / squareRect.height());
		} else if (tracking == TRACK_HUE) {
			// 360 is the same hue as 0, so the bottom end of the strip is kept just below it.
			hsv[0] = Math.min(359.9f, clamp((y - hueRect.top) / hueRect.height()) * 360f);
		} else {
			return;
		}
		// HSVToColor gives alpha 255, so the chosen color is opaque.
		dialog.selectedColor = Color.HSVToColor(hsv);
		invalidate();
	}

	private static float clamp(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}
}

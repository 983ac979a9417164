package com.renvetor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A bar below the RGB or HSV sliders: the dialog's initial color on the left half, its currently
 * selected color on the right half. The dialog invalidates it whenever the sliders change the
 * color.
 */
class ColorComparisonView extends View {
	final ColorPickerDialog dialog;

	private final Paint paint = new Paint();
	private final int desiredWidth;
	private final int desiredHeight;

	ColorComparisonView(ColorPickerDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;

		float density = context.getResources().getDisplayMetrics().density;
		// The preferred width is 60% of initialSecond; for example, 1000 gives 600 pixels.
		desiredWidth = (int) (dialog.initialSecond * 0.6f);
		// The bar is 40 dp tall, which is 80 pixels at density 2.
		desiredHeight = (int) (40 * density);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division: with an odd width, the extra pixel goes to the right half.
		int middle = getWidth() / 2;
		paint.setColor(dialog.initialFirst);
		canvas.drawRect(0, 0, middle, getHeight(), paint);
		// selectedColor is read on every draw, so an invalidate is enough to show a new color.
		paint.setColor(dialog.selectedColor);
		canvas.drawRect(middle, 0, getWidth(), getHeight(), paint);
	}
}

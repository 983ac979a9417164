package com.renvetor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The saved colors of the palette tab: a grid of color cells, one of them selected (tap to
 * select). The dialog stores the colors as "count,c0,c1,..." (see serialize).
 */
class PaletteView extends View {
	private static final int COLUMNS = 6;
	private static final int ROWS = 4;

	final ColorPickerDialog dialog;

	/**
	 * 24 cells, 6 columns by 4 rows; index = row * 6 + column.
	 */
	private final int[] colors = new int[COLUMNS * ROWS];
	private int selectedIndex = 0;
	private final Paint paint = new Paint();
	private final int desiredCell;
	private float cellSize;
	private float left;

	PaletteView(ColorPickerDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;

		// Until colors are saved, the cells hold grays and the basic hues.
		int[] defaults = {
				0xffffffff, 0xffc0c0c0, 0xff808080, 0xff404040, 0xff000000, 0xff800000,
				0xffff0000, 0xffff8000, 0xffffff00, 0xff80ff00, 0xff00ff00, 0xff008000,
				0xff00ff80, 0xff00ffff, 0xff0080ff, 0xff0000ff, 0xff000080, 0xff8000ff,
				0xffff00ff, 0xffff0080, 0xff804000, 0xffffc080, 0xff80c0ff, 0xffc080ff };
		// defaults has exactly 24 entries, one per cell.
		System.arraycopy(defaults, 0, colors, 0, colors.length);

		// For initialSecond 1000 and initialThird 1600: min(133, 180) = 133 pixels per cell.
		desiredCell = Math.min((int) (dialog.initialSecond * 0.8f / COLUMNS), (int) (dialog.initialThird * 0.45f / ROWS));
	}

	int getSelectedColor() {
		return colors[selectedIndex];
	}

	/**
	 * Stores the dialog's current color into the selected cell.
	 */
	void setSelectedToCurrent() {
		// Unlike setColorAt, this requests no redraw.
		colors[selectedIndex] = dialog.selectedColor;
	}

	void setColorAt(int index, int color) {
		// index must be 0 to 23, or an ArrayIndexOutOfBoundsException is thrown.
		colors[index] = color;
		invalidate();
	}

	/**
	 * The count of cells followed by each color as a decimal int, separated by commas.
	 */
	String serialize() {
		// For example "24,-1,-4144960,...": white is -1 as a signed int.
		StringBuilder data = new StringBuilder(String.valueOf(colors.length));
		for (int color : colors) {
			data.append(',').append(color);
		}
		return data.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(desiredCell * COLUMNS, widthMeasureSpec),
				resolveSize(desiredCell * ROWS, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cells stay square, using the smaller size that fits both ways; the grid is centered
		// horizontally.
		cellSize = Math.min(w / (float) COLUMNS, h / (float) ROWS);
		left = (w - cellSize * COLUMNS) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cellSize <= 0) {
			return;
		}
		// At least one pixel; a 48 pixel cell gets 3.
		float inset = Math.max(1f, cellSize / 16f);
		for (int i = 0; i < colors.length; i++) {
			float x = left + (i % COLUMNS) * cellSize;
			float y = (i / COLUMNS) * cellSize;

			// The selected cell gets a frame that contrasts with its color.
			if (i == selectedIndex) {
				// The frame fills the whole cell, and the color is then inset three times deeper,
				// so the frame stays visible around it.
				paint.setColor(isLight(colors[i]) ? Color.BLACK : Color.WHITE);
				canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
			}
			paint.setColor(colors[i]);
			float cellInset = i == selectedIndex ? 3 * inset : inset;
			canvas.drawRect(x + cellInset, y + cellInset, x + cellSize - cellInset, y + cellSize - cellInset, paint);
		}
	}

	private static boolean isLight(int color) {
		// Light when the channel sum exceeds 384, that is, an average above 128.
		return Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 128;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cellSize <= 0) {
			return false;
		}
		// The cast truncates toward zero, so -0.5 becomes 0; the x < left and y < 0 tests catch
		// that case.
		int column = (int) ((event.getX() - left) / cellSize);
		int row = (int) (event.getY() / cellSize);
		if (event.getX() < left || column >= COLUMNS || event.getY() < 0 || row >= ROWS) {
			// A down outside the grid is refused so the gesture goes elsewhere; a drag that leaves
			// the grid is kept.
			return event.getAction() != MotionEvent.ACTION_DOWN;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP) {
			// Move and up also select, so the selection follows the finger.
			selectedIndex = row * COLUMNS + column;
			invalidate();
		}
		return true;
	}
}

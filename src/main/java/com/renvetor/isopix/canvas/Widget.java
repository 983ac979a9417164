/*
 * Base for on-screen buttons. It holds a rectangle and turns press, drag and release calls into
 * onPress and the drag and release hooks, each returning whether the widget used the touch. press
 * sets pressed; drag and release call hooks only while it is still true.
 */
package com.renvetor.isopix.canvas;

public abstract class Widget {
	final String tag = "IsoPix:"+this.getClass().getName();

	public int x, y;
	public int width, height;
	protected boolean pressed = false;

	public Widget(int newX, int newY, int newWidth, int newHeight) {
		x = newX;
		y = newY;
		width = newWidth;
		height = newHeight;
	}

	public abstract void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch);

	public abstract void update();

	public boolean contains(int checkX, int checkY) {
		// Left and bottom edges count as inside, right and top edges as outside: with x 10 and
		// width 20, 10 to 29 hit and 30 misses.
		return (checkX >= x && checkX < (x+width) && checkY >= y && checkY < (y+height));
	}

	/**
	 * A true cancelOnContact forces a miss even over the widget, which clears pressed so later
	 * drag and release calls are ignored.
	 */
	public boolean press(int touchX, int touchY, boolean cancelOnContact) {
		boolean used = true;

		if (contains(touchX, touchY) && !cancelOnContact) {
			pressed = true;
			onPress(touchX, touchY);
		} else { //touch started outside the widget, or was cancelled
			pressed = false;
			used = false;
		}

		return used;
	}

	public boolean drag(int touchX, int touchY) {
		boolean used = false;

		if (pressed) {
			if (contains(touchX, touchY)) {
				onDragInside(touchX, touchY);
				used = true;
			} else {
				onDragOutside(touchX, touchY);
			}
		}

		return used;
	}

	public boolean release(int touchX, int touchY) {
		boolean used = false;

		if (pressed) {
			if (contains(touchX, touchY)) {
				onReleaseInside(touchX, touchY);
				used = true;
			} else {
				onReleaseOutside(touchX, touchY);
			}
		}

		return used;
	}

	public void onPress(int touchX, int touchY) { }
	/**
	 * Both default drag hooks clear pressed. After the first drag reaches a subclass that calls
	 * super, drag and release return false and call no hooks.
	 */
	public void onDragOutside(int touchX, int touchY) {
		pressed = false;
	}
	public void onDragInside(int touchX, int touchY) {
		pressed = false;
	}
	public void onReleaseInside(int touchX, int touchY) { }
	public void onReleaseOutside(int touchX, int touchY) { }
}

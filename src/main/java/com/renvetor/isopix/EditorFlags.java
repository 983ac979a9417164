package com.renvetor.isopix;

import android.view.KeyEvent;

import com.badlogic.gdx.InputProcessor;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.canvas.Widget;

/**
 * Input processor of the editor and holder of the move-mode flag. The first pointer down drives
 * the widgets in EditorScreen.actors front to back (list order; drawActors paints them in reverse,
 * so the canvas, the last actor, is at the back): a touch down is a press, a pointer move a
 * release and a touch up a drag, as the widgets read them. A second finger ends that touch without
 * a trace and moves and zooms the canvas with both fingers; after it, widgets get nothing until
 * every finger is up. Further pointers are only counted.
 */
public class EditorFlags implements InputProcessor {
	/**
	 * Move mode: no tool is selected and a drag that no widget takes pans the canvas.
	 */
	public static boolean moveMode = false;

	/** Pointers currently down; zeroed on pause, when their ups may never arrive. */
	public int pending = 0;

	/**
	 * -1 means no first finger is being tracked.
	 */
	private int pointerId = -1;
	private boolean panning = false;
	/** Where the first finger was last seen. */
	private int firstX, firstY;

	/** Frame shown when the first finger went down; the second finger goes back to it. */
	private int keptFrame;
	/** Set by a second finger; widgets get no input until every finger is up. */
	private boolean twoFingers = false;
	private int secondId = -1;
	private int secondX, secondY;
	private int midX, midY;
	/** Distance between the fingers at the last zoom step. */
	private float stepDistance;

	@Override
	public boolean keyDown(int keycode) {
		// The Back key undoes, like the on-screen back button.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			EditorScreen.imageCanvas.switchFrame(-1);
			return true;
		}
		return false;
	}

	/**
	 * Every widget sees the press, with the eaten flag set once one has taken it, so the widgets
	 * behind clear their pressed state. In move mode the canvas always gets a cancelled press.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pending++;
		// A second finger only counts when the first finger's press was taken and no two-finger
		// gesture is running.
		if (pending == 2 && pointerId != -1 && !twoFingers) {
			startTwoFingers(screenX, screenY, pointer);
			return true;
		}
		// Any further pointer is only counted; widgets get nothing from it.
		if (pending > 1) {
			return false;
		}
		twoFingers = false;
		pointerId = pointer;
		firstX = screenX;
		firstY = screenY;
		// The selection and frame are saved before the widgets see the press, so a second finger
		// can roll the stroke back.
		EditorScreen.imageCanvas.backupSelection();
		keptFrame = EditorScreen.imageCanvas.frameIndex;

		// Pointer y runs down and widgets take y upward, so it is flipped against Layout.height.
		int y = Layout.height - screenY;
		boolean eaten = false;
		for (int i = 0; i < EditorScreen.actors.size; i++) {
			Widget widget = EditorScreen.actors.get(i);
			boolean cancel = eaten || (moveMode && widget == EditorScreen.imageCanvas);
			if (widget.press(screenX, y, cancel)) {
				eaten = true;
			}
		}
		// A move-mode touch that no widget took pans instead of drawing.
		panning = moveMode && !eaten;
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (twoFingers) {
			moveTwoFingers(screenX, screenY, pointer);
			return true;
		}
		// Moves of other fingers are ignored until a second finger starts the gesture.
		if (pointer != pointerId) {
			return false;
		}
		if (panning) {
			pan(screenX, screenY);
			return true;
		}
		// Kept current so a second finger measures from the first finger's latest spot.
		firstX = screenX;
		firstY = screenY;

		int y = Layout.height - screenY;
		for (int i = 0; i < EditorScreen.actors.size; i++) {
			EditorScreen.actors.get(i).release(screenX, y);
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Guarded because pending is zeroed on pause, and late ups must not drive it negative.
		if (pending > 0) {
			pending--;
		}
		// No up reaches the widgets after a gesture; twoFingers stays set until the next
		// single-finger down clears it.
		if (twoFingers) {
			if (pointer == pointerId) pointerId = -1;
			if (pointer == secondId) secondId = -1;
			return true;
		}
		if (pointer != pointerId) {
			return false;
		}
		pointerId = -1;
		if (panning) {
			// A panned touch ends with one last pan and never reaches the widgets.
			pan(screenX, screenY);
			panning = false;
			return true;
		}

		int y = Layout.height - screenY;
		for (int i = 0; i < EditorScreen.actors.size; i++) {
			EditorScreen.actors.get(i).drag(screenX, y);
		}
		return true;
	}

	/**
	 * PixelCanvas.pan takes the move in pointer space (y down), as the pointer gives it.
	 */
	private void pan(int screenX, int screenY) {
		// Deltas are taken from the last seen point, so each call moves only by the new step.
		EditorScreen.imageCanvas.pan(screenX - firstX, screenY - firstY);
		firstX = screenX;
		firstY = screenY;
	}

	/**
	 * Every widget gets a cancelled press, so the first finger's touch goes no further; the
	 * canvas shows the frame and selection it had before that touch.
	 */
	private void startTwoFingers(int screenX, int screenY, int pointer) {
		int y = Layout.height - screenY;
		for (int i = 0; i < EditorScreen.actors.size; i++) {
			EditorScreen.actors.get(i).press(screenX, y, true);
		}
		// Going back to keptFrame drops whatever the first finger's stroke drew.
		EditorScreen.imageCanvas.switchFrame(keptFrame);
		EditorScreen.imageCanvas.restoreSelection();
		twoFingers = true;
		panning = false;
		secondId = pointer;
		secondX = screenX;
		secondY = screenY;
		// Integer midpoint: fingers at x 100 and 301 give midX 200.
		midX = (firstX + secondX) / 2;
		midY = (firstY + secondY) / 2;
		stepDistance = distance();
	}

	/**
	 * The canvas follows the fingers' midpoint; each doubling or halving of their distance since
	 * the last step zooms one step, as the zoom buttons do, about the midpoint.
	 */
	private void moveTwoFingers(int screenX, int screenY, int pointer) {
		// Once either finger lifts, the rest of the gesture does nothing.
		if (pointerId == -1 || secondId == -1) {
			return;
		}
		if (pointer == pointerId) {
			firstX = screenX;
			firstY = screenY;
		}
		else if (pointer == secondId) {
			secondX = screenX;
			secondY = screenY;
		}
		else {
			return;
		}
		PixelCanvas canvas = EditorScreen.imageCanvas;
		int newMidX = (firstX + secondX) / 2;
		int newMidY = (firstY + secondY) / 2;
		canvas.pan(newMidX - midX, newMidY - midY);
		midX = newMidX;
		midY = newMidY;

		float distance = distance();
		// Example: fingers 100 px apart zoom in at 200 px and out at 50 px, and that distance
		// becomes the new step.
		if (distance >= stepDistance * 2) {
			// Zoom takes y upward, so the midpoint is flipped.
			canvas.zoomIn(midX, Layout.height - midY);
		}
		else if (distance <= stepDistance / 2) {
			canvas.zoomOut(midX, Layout.height - midY);
		}
		else {
			// stepDistance only moves when a step fires, so a slow pinch still adds up to a step.
			return;
		}
		stepDistance = distance;
	}

	private float distance() {
		return (float) Math.hypot(secondX - firstX, secondY - firstY);
	}
}

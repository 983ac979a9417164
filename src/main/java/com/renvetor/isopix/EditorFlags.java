package com.renvetor.isopix;

import com.badlogic.gdx.InputProcessor;
import com.renvetor.isopix.canvas.Widget;

/**
 * Input processor of the editor and holder of the move-mode flag. The first pointer down drives
 * the widgets in EditorScreen.actors front to back (list order; drawActors paints them in reverse,
 * so the canvas, the last actor, is at the back): a touch down is a press, a pointer move a
 * release and a touch up a drag, as the widgets read them. Further pointers are only counted.
 */
public class EditorFlags implements InputProcessor {
	/**
	 * Move mode: no tool is selected and a drag that no widget takes pans the canvas.
	 */
	public static boolean moveMode = false;

	/** Pointers currently down; zeroed on pause, when their ups may never arrive. */
	public int pending = 0;

	private int pointerId = -1;
	private boolean panning = false;
	private int lastX, lastY;

	@Override
	public boolean keyDown(int keycode) {
		// The Back key undoes, like the on-screen back button.
		if (keycode == 4) {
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
		if (pending > 1) {
			return false;
		}
		pointerId = pointer;
		lastX = screenX;
		lastY = screenY;

		int y = Layout.height - screenY;
		boolean eaten = false;
		for (int i = 0; i < EditorScreen.actors.b; i++) {
			Widget widget = (Widget) EditorScreen.actors.a(i);
			boolean cancel = eaten || (moveMode && widget == EditorScreen.imageCanvas);
			if (widget.press(screenX, y, cancel)) {
				eaten = true;
			}
		}
		panning = moveMode && !eaten;
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer != pointerId) {
			return false;
		}
		if (panning) {
			pan(screenX, screenY);
			return true;
		}

		int y = Layout.height - screenY;
		for (int i = 0; i < EditorScreen.actors.b; i++) {
			((Widget) EditorScreen.actors.a(i)).release(screenX, y);
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pending > 0) {
			pending--;
		}
		if (pointer != pointerId) {
			return false;
		}
		pointerId = -1;
		if (panning) {
			pan(screenX, screenY);
			panning = false;
			return true;
		}

		int y = Layout.height - screenY;
		for (int i = 0; i < EditorScreen.actors.b; i++) {
			((Widget) EditorScreen.actors.a(i)).drag(screenX, y);
		}
		return true;
	}

	/**
	 * PixelCanvas.pan takes the move in pointer space (y down), as the pointer gives it.
	 */
	private void pan(int screenX, int screenY) {
		EditorScreen.imageCanvas.pan(screenX - lastX, screenY - lastY);
		lastX = screenX;
		lastY = screenY;
	}
}

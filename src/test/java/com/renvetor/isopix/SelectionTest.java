package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renvetor.isopix.canvas.EditButton;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.canvas.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: selection, its edit buttons, and moving it with the move tool and in MOVE mode. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	/**
	 * RGBA, as the pixmap holds them, so red is 0xFF0000FF and not ARGB.
	 */
	static final int RED = 0xFF0000FF, GREEN = 0x00FF00FF, BLUE = 0x0000FFFF, WHITE = 0xFFFFFFFF;

	AppDriver app;
	PixelCanvas canvas;

	/** Starts the app with red (10,10), green (11,10), blue (10,11) and the selection tool picked. */
	void start() {
		app = AppDriver.start();
		canvas = EditorScreen.imageCanvas;
		canvas.activePixmap.drawPixel(10, 10, RED);
		canvas.activePixmap.drawPixel(11, 10, GREEN);
		canvas.activePixmap.drawPixel(10, 11, BLUE);
		// The tests start with the selection tool picked.
		tap(EditorScreen.selectionButton);
	}

	/** A touch over image pixel (px, py); EditorFlags turns the pointer y into height - y. */
	int tx(int px) {
		return canvas.x + px;
	}

	int ty(int py) {
		// tx and ty ignore the zoom, so they hold only at zoom 1; e.g. canvas.y 40, height 256, py
		// 10 gives 286.
		return canvas.y + canvas.height - py;
	}

	void drag(int px0, int py0, int px1, int py1) {
		app.stroke(tx(px0), ty(py0), tx(px1), ty(py1));
	}

	void tap(Widget w) {
		app.tap(w.x + w.width / 2, w.y + w.height / 2);
	}

	int pixel(int px, int py) {
		return EditorScreen.imageCanvas.activePixmap.getPixel(px, py);
	}

	/** Red, green and blue at their places relative to (x, y). */
	void assertPattern(int x, int y) {
		assertEquals(RED, pixel(x, y));
		assertEquals(GREEN, pixel(x + 1, y));
		assertEquals(BLUE, pixel(x, y + 1));
	}

	static void assertShown(boolean shown, EditButton... buttons) {
		for (EditButton b : buttons) assertEquals(shown, b.active);
	}

	@Test
	public void selectCopyMoveConfirm() {
		start();
		// From (10, 10) to (12, 12) selects a 3 x 3 box, both corners included, around the whole
		// pattern.
		drag(10, 10, 12, 12);
		assertShown(true, EditorScreen.copyButton, EditorScreen.cutButton, EditorScreen.deleteButton, EditorScreen.cancelButton);
		assertShown(false, EditorScreen.rotateButton, EditorScreen.confirmButton);
		EditButton copy = EditorScreen.copyButton;
		int cx = copy.x + copy.width / 2, cy = copy.y + copy.height / 2;
		// The copy button's colour as shown, to check later that it is no longer drawn.
		int shown = app.pixel(app.frame(), cx, cy);

		tap(copy);
		assertShown(false, EditorScreen.copyButton, EditorScreen.cutButton, EditorScreen.deleteButton);
		assertShown(true, EditorScreen.rotateButton, EditorScreen.horizontalFlipButton, EditorScreen.confirmButton, EditorScreen.cancelButton);
		drag(70, 70, 60, 60); // MOVE mode: the clip follows the finger, centred on it
		tap(EditorScreen.confirmButton);

		// The clip, 3 x 3 and centred on the finger at (60, 60), starts at (59, 59); a copy leaves
		// the original in place.
		assertPattern(59, 59);
		assertPattern(10, 10);
		assertShown(false, EditorScreen.rotateButton, EditorScreen.horizontalFlipButton, EditorScreen.confirmButton, EditorScreen.cancelButton);
		Bitmap frame = app.frame();
		// The frame gives ARGB and counts rows down from the top, hence height - 1 - 59 and
		// 0xFFFF0000 for red.
		AppDriver.assertColor(0xFFFF0000, app.pixel(frame, canvas.x + 59, canvas.y + canvas.height - 1 - 59));
		assertNotEquals(shown, app.pixel(frame, cx, cy));
	}

	@Test
	public void cutDeleteAndCancel() {
		start();
		drag(10, 10, 12, 12);
		tap(EditorScreen.cutButton);
		// A cut shows a toast.
		assertEquals(app.activity.getString(StringResourceIds.toast_cut), ShadowToast.getTextOfLatestToast());
		drag(70, 70, 60, 60);
		tap(EditorScreen.confirmButton);
		assertPattern(59, 59);
		// A cut leaves the background, white here, where the clip was lifted.
		assertEquals(WHITE, pixel(10, 10));

		// Delete fills the selection with the background and ends it.
		drag(59, 59, 60, 60);
		// The 2 x 2 selection from (59, 59) to (60, 60) covers the pattern placed above.
		tap(EditorScreen.deleteButton);
		assertEquals(WHITE, pixel(59, 59));
		assertEquals(WHITE, pixel(60, 59));
		assertEquals(WHITE, pixel(59, 60));
		assertShown(false, EditorScreen.copyButton, EditorScreen.deleteButton, EditorScreen.cancelButton);

		// Cancel drops a moved copy: the image is as before.
		canvas.activePixmap.drawPixel(10, 10, RED);
		drag(10, 10, 12, 12);
		tap(EditorScreen.copyButton);
		drag(70, 70, 60, 60);
		tap(EditorScreen.cancelButton);
		// (59, 59) is still white from the delete, so cancel stamped nothing.
		assertEquals(WHITE, pixel(59, 59));
		assertEquals(RED, pixel(10, 10));
		assertShown(false, EditorScreen.rotateButton, EditorScreen.confirmButton, EditorScreen.cancelButton);
	}

	@Test
	public void rotateAndFlip() {
		start();
		drag(10, 10, 12, 12);
		tap(EditorScreen.cutButton);
		tap(EditorScreen.rotateButton);
		tap(EditorScreen.confirmButton);
		// A quarter turn clockwise in place: red top-right, blue beside it, green under red.
		assertEquals(WHITE, pixel(10, 10));
		assertEquals(RED, pixel(12, 10));
		assertEquals(BLUE, pixel(11, 10));
		assertEquals(GREEN, pixel(12, 11));

		drag(10, 10, 12, 12);
		tap(EditorScreen.cutButton);
		tap(EditorScreen.horizontalFlipButton);
		tap(EditorScreen.confirmButton);
		assertEquals(RED, pixel(10, 10));
		assertEquals(BLUE, pixel(11, 10));
		assertEquals(GREEN, pixel(10, 11));

		// After a quarter turn, the flip swaps the clip's rows: turn plus flip is a transpose.
		drag(10, 10, 12, 12);
		tap(EditorScreen.cutButton);
		tap(EditorScreen.rotateButton);
		tap(EditorScreen.horizontalFlipButton);
		tap(EditorScreen.confirmButton);
		assertEquals(RED, pixel(10, 10));
		assertEquals(BLUE, pixel(10, 11));
		assertEquals(GREEN, pixel(11, 10));
	}

	@Test
	public void moveToolAndSelectionRules() {
		start();
		// The move tool is disabled until there is a selection: a press only explains why.
		tap(EditorScreen.moveToolButton);
		assertFalse(EditorScreen.moveToolButton.active);
		assertEquals(app.activity.getString(StringResourceIds.toast_disabled_move_tool), ShadowToast.getTextOfLatestToast());

		// A selection dragged up and left is cut and put back where it was.
		drag(12, 12, 10, 10);
		tap(EditorScreen.cutButton);
		tap(EditorScreen.confirmButton);
		// A selection dragged from the bottom right corner covers the same box, and the clip goes
		// back in place.
		assertPattern(10, 10);

		// The move tool shifts the outline; a cut then lifts what is under its new place.
		drag(30, 30, 32, 32);
		assertFalse(EditorScreen.moveToolButton.disabled);
		tap(EditorScreen.moveToolButton);
		assertTrue(EditorScreen.moveToolButton.active);
		// The finger moves 20 left and 20 down in image pixels, so the outline goes from 30..32 to
		// 10..12, over the pattern.
		drag(100, 100, 80, 80);
		assertShown(true, EditorScreen.copyButton, EditorScreen.cutButton);
		tap(EditorScreen.cutButton);
		// After the cut the selection tool is active again and the move tool is disabled while the
		// clip floats.
		assertTrue(EditorScreen.selectionButton.active);
		assertTrue(EditorScreen.moveToolButton.disabled);
		tap(EditorScreen.confirmButton);
		assertPattern(10, 10);
		// (30, 30) was never painted, and the clip went back to 10..12.
		assertEquals(WHITE, pixel(30, 30));

		// Picking another tool stamps a clip that is being moved.
		drag(10, 10, 12, 12);
		tap(EditorScreen.copyButton);
		drag(70, 70, 60, 60);
		tap(EditorScreen.penButton);
		assertPattern(59, 59);
		assertPattern(10, 10);
		assertShown(false, EditorScreen.confirmButton, EditorScreen.cancelButton);
	}
}

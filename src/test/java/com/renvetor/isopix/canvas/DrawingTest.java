/*
 * Drives the editor with simulated taps and strokes and checks the resulting pixels of the active
 * pixmap. pick and swatch select a tool, its submenu option and a colour by tapping widget
 * centres. drag turns canvas pixel coordinates into screen touches, which assumes zoom 1 and the
 * canvas where it starts. at compares pixels against RGBA values, the same form colorAt returns.
 * The tests cover pen and eraser sizes, fill, shapes, the undo ring, zoom, pan and two-finger
 * gestures.
 */
package com.renvetor.isopix.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renvetor.isopix.AppDriver;
import com.renvetor.isopix.EditorFlags;
import com.renvetor.isopix.EditorScreen;
import com.renvetor.isopix.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2-5, 7 and 8: drawing on the canvas by touches, undo, zoom and pan. */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
	static final int WHITE = 0xFFFFFFFF;
	AppDriver app;

	void tap(Widget w) {
		app.tap(w.x + w.width / 2, w.y + w.height / 2);
	}

	/** Selects the tool by its button, and the option from its submenu. */
	void pick(DrawToolButton tool, OptionButton option) {
		// A tap selects an inactive tool; a second tap on the now active tool opens its options,
		// from which the option is tapped.
		if (!tool.active) tap(tool);
		if (option != null) {
			tap(tool);
			tap(option);
		}
		assertTrue(tool.active);
	}

	/** Picks swatch i and returns its colour (RGBA8888, as the canvas holds it). */
	int swatch(int i) {
		tap(ColorPalette.swatches.get(i));
		return EditorScreen.colorPalette.colorAt(i);
	}

	/** A touch through canvas pixels (zoom 1). */
	void drag(int... xy) {
		PixelCanvas c = EditorScreen.imageCanvas;
		int[] w = new int[xy.length];
		for (int i = 0; i < xy.length; i += 2) {
			// Screen y runs opposite to canvas y: with c.y 100 and c.height 256, canvas y 20
			// becomes screen y 336.
			w[i] = c.x + xy[i];
			w[i + 1] = c.y + c.height - xy[i + 1];
		}
		app.stroke(w);
	}

	static int px(int x, int y) {
		return EditorScreen.imageCanvas.activePixmap.getPixel(x, y);
	}

	/** Asserts the colour of each listed pixel (x, y pairs). */
	static void at(int rgba, int... xy) {
		// The failure message names the pixel that did not match.
		for (int i = 0; i < xy.length; i += 2) assertEquals("pixel " + xy[i] + "," + xy[i + 1], rgba, px(xy[i], xy[i + 1]));
	}

	@Test
	public void penDrawsInTheSwatchColourAtSizesOneToThree() {
		app = AppDriver.start();
		int red = swatch(1);
		pick(EditorScreen.penButton, EditorScreen.penSizeOneButton);
		// Size one paints only the touched pixels, so the neighbours just outside the stroke stay
		// white.
		drag(10, 20, 20, 20, 30, 20);
		at(red, 10, 20, 20, 20, 30, 20);
		at(WHITE, 9, 20, 31, 20, 20, 19, 20, 21);
		pick(EditorScreen.penButton, EditorScreen.penSizeTwoButton);
		drag(20, 50);
		// Size two paints the 3 by 3 block around the touch (19..21, 49..51); size three paints
		// the 5 by 5 block (18..22, 78..82).
		at(red, 19, 49, 21, 51);
		at(WHITE, 18, 50, 22, 50, 20, 48, 20, 52);
		pick(EditorScreen.penButton, EditorScreen.penSizeThreeButton);
		drag(20, 80);
		at(red, 18, 78, 22, 82);
		at(WHITE, 17, 80, 23, 80, 20, 77, 20, 83);
	}

	@Test
	public void eraserPaintsTheTransparentBackgroundAtSizesTwoAndOne() {
		// A background colour of 0 is stored before start, so the new image is fully transparent,
		// which the first at confirms.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("current_image_background_color", 0).commit();
		app = AppDriver.start();
		int red = swatch(1);
		at(0, 20, 20);
		pick(EditorScreen.penButton, EditorScreen.penSizeThreeButton);
		drag(20, 20);
		pick(EditorScreen.eraserButton, EditorScreen.eraserSizeTwoButton);
		drag(20, 20);
		// Eraser size two clears the 3 by 3 block around (20,20) inside the 5 by 5 red block; size
		// one clears only (18,18).
		at(0, 19, 19, 21, 21);
		at(red, 18, 18, 22, 22, 20, 18);
		pick(EditorScreen.eraserButton, EditorScreen.eraserSizeOneButton);
		drag(18, 18);
		at(0, 18, 18);
		at(red, 18, 19, 19, 18);
	}

	@Test
	public void fillStopsAtOtherColours() {
		app = AppDriver.start();
		int red = swatch(1);
		pick(EditorScreen.penButton, EditorScreen.penSizeOneButton);
		// Draws a closed square outline from (10,10) to (30,30) in red.
		drag(10, 10, 30, 10, 30, 30, 10, 30, 10, 10);
		int green = swatch(2);
		pick(EditorScreen.fillButton, null);
		// The fill spreads from (20,20) through white up to the red outline, so the inside becomes
		// green and the outside stays white.
		drag(20, 20);
		at(green, 11, 11, 20, 20, 29, 29);
		at(red, 10, 20, 30, 20, 20, 10, 20, 30);
		at(WHITE, 9, 20, 31, 20, 100, 100);
	}

	@Test
	public void shapesFromDragStartToEndAndMovedWithTheMoveTool() {
		app = AppDriver.start();
		int red = swatch(1);
		DrawToolButton shapes = EditorScreen.lineShapeButton;
		pick(shapes, EditorScreen.lineButton);
		drag(10, 10, 20, 15);
		at(red, 10, 10, 20, 15);
		pick(shapes, EditorScreen.isolineButton);
		drag(10, 30, 20, 35);
		// The isoline steps two pixels across for each pixel up: (10,30),(11,30),(12,31),(13,31)
		// and so on to (20,35).
		at(red, 10, 30, 11, 30, 12, 31, 13, 31, 19, 34, 20, 35);
		at(WHITE, 12, 30, 11, 31, 19, 35);
		pick(shapes, EditorScreen.rectButton);
		drag(10, 50, 20, 56);
		// The rectangle's corners and edges are red; its inside (15,53) and the pixels just
		// outside stay white.
		at(red, 10, 50, 20, 50, 10, 56, 20, 56, 15, 50, 20, 53);
		at(WHITE, 15, 53, 21, 53, 15, 57);
		pick(shapes, EditorScreen.isoRectButton);
		drag(10, 90, 20, 110);
		// The iso rectangle starts with a 2:1 edge from (10,90) to (20,95), with upright sides at
		// x 20 and x 10; (15,100) inside stays white.
		at(red, 10, 90, 11, 90, 14, 92, 15, 92, 20, 95, 20, 110, 10, 105);
		at(WHITE, 15, 100, 20, 94, 10, 106);
		pick(shapes, EditorScreen.circleButton);
		drag(40, 10, 50, 20);
		// The circle and ellipse touch the midpoints of their drag boxes; their centres stay
		// white.
		at(red, 40, 15, 50, 15, 45, 10, 45, 20);
		at(WHITE, 45, 15);
		pick(shapes, EditorScreen.ellipseButton);
		drag(40, 30, 60, 40);
		at(red, 40, 35, 60, 35, 50, 30, 50, 40);
		at(WHITE, 50, 35, 50, 29, 50, 41);

		// The last shape floats until another tool is used: the move tool shifts it.
		assertFalse(EditorScreen.moveToolButton.disabled);
		pick(EditorScreen.moveToolButton, null);
		// The drag runs from (50,35) to (55,37), so the ellipse shifts by (+5,+2): (40,35) moves
		// to (45,37) and (50,30) to (55,32).
		drag(50, 35, 53, 36, 55, 37);
		at(red, 45, 37, 65, 37, 55, 32, 55, 42);
		at(WHITE, 40, 35, 60, 35, 50, 30);
		// Shapes drawn before the ellipse stay in place.
		at(red, 10, 10, 40, 15);
	}

	@Test
	public void undoByBackButtonAndBackKey() {
		app = AppDriver.start();
		int red = swatch(1);
		pick(EditorScreen.penButton, EditorScreen.penSizeOneButton);
		drag(10, 10);
		drag(20, 20);
		// The back button undoes the (20,20) stroke.
		tap(EditorScreen.backButton);
		at(red, 10, 10);
		at(WHITE, 20, 20);
		// A back key press and release undoes the (10,10) stroke and must not finish the activity;
		// idle runs what the key posted.
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
		at(WHITE, 10, 10, 20, 20);
		assertFalse(app.activity.isFinishing());
	}

	/** Undo never reaches overwritten states; after the oldest it wraps to the newest; five states are kept. */
	@Test
	public void undoRingLocksOverwrittenStatesAndWraps() {
		app = AppDriver.start();
		int red = swatch(1);
		pick(EditorScreen.penButton, EditorScreen.penSizeOneButton);
		drag(10, 10);
		drag(20, 10);
		drag(30, 10);
		tap(EditorScreen.backButton);
		tap(EditorScreen.backButton);
		drag(40, 10); // the states with 20 and 30 are overwritten
		// After the stroke at 40 the reachable states are blank, {10} and {10,40}; undo walks back
		// from {10,40} to blank, then wraps to {10,40} and repeats.
		int[][] seen = { { 10 }, {}, { 10, 40 }, { 10 }, {}, { 10, 40 } };
		for (int[] xs : seen) {
			tap(EditorScreen.backButton);
			for (int x = 10; x <= 40; x += 10) assertEquals(x + " after undo", contains(xs, x) ? red : WHITE, px(x, 10));
		}

		// Five strokes at x 50..90 fill the ring, and the earlier states drop out.
		for (int x = 50; x <= 90; x += 10) drag(x, 10); // five new states fill the ring
		// Four undos clear 90, 80, 70 and 60 in turn, leaving the state with 50 alone.
		for (int x = 90; x >= 60; x -= 10) {
			tap(EditorScreen.backButton);
			at(WHITE, x, 10);
		}
		at(red, 50, 10); // the oldest of five states; the next undo wraps to the newest
		tap(EditorScreen.backButton);
		at(red, 90, 10, 60, 10);
	}

	static boolean contains(int[] xs, int x) {
		// Linear scan; an empty array gives false.
		for (int v : xs) if (v == x) return true;
		return false;
	}

	@Test
	public void zoomPanAndInfoBar() {
		// The info bar is turned on before start, so its label is shown from the first frame.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("is_show_info_bar", true).commit();
		app = AppDriver.start();
		pick(EditorScreen.penButton, null);
		PixelCanvas c = EditorScreen.imageCanvas;
		FileNameLabel label = EditorScreen.infoBar;
		assertEquals("untitled  |  256 x 256  |  100%", label.text);
		Bitmap frame = app.frame();
		int white = 0;
		for (int x = 50; x < 260; x++)
			for (int y = Layout.height - 40; y < Layout.height; y++) if (app.pixel(frame, x, y) == -1) white++;
		assertTrue("info bar text drawn", white > 20);

		// The canvas pixel under the screen centre is recorded, so the zoom can be checked to keep
		// that point fixed.
		int cx = c.screenToCanvasX(Layout.width / 2), cy = c.screenToCanvasY(Layout.height / 2);
		tap(EditorScreen.zoomInButton);
		tap(EditorScreen.zoomInButton);
		// Each zoom-in doubles the zoom: 1 to 2 to 4; zoom-out halves it back to 2.
		assertEquals(4, c.zoom);
		assertEquals(cx, c.screenToCanvasX(Layout.width / 2));
		assertEquals(cy, c.screenToCanvasY(Layout.height / 2));
		assertTrue(label.text.endsWith("  |  400%"));

		// The buttons over the canvas take their touches; the pen draws nothing.
		int before = c.frameIndex;
		tap(EditorScreen.zoomOutButton);
		assertEquals(2, c.zoom);
		// An unchanged frameIndex shows the button tap added no drawing.
		assertEquals(before, c.frameIndex);
		assertTrue(label.text.endsWith("  |  200%"));

		tap(EditorScreen.moveButton);
		assertTrue(EditorFlags.moveMode);
		int x0 = c.x, y0 = c.y;
		app.stroke(160, 200, 170, 210, 180, 225);
		// In move mode a stroke shifts the canvas by its end minus its start: (180,225) -
		// (160,200) = (+20,+25).
		assertEquals(x0 + 20, c.x);
		assertEquals(y0 + 25, c.y);
		assertEquals(before, c.frameIndex);
		tap(EditorScreen.moveButton);
		assertFalse(EditorFlags.moveMode);
		// Leaving move mode returns to the tool that was active, the pen.
		assertTrue(EditorScreen.penButton.active);
	}

	/** The first finger goes down 6 px left of a and moves to a, the second goes down at b; they move to c and d and lift. */
	void twoFingers(int ax, int ay, int bx, int by, int cx, int cy, int dx, int dy) {
		// The pointer index 1 is shifted into the action's pointer-index bits, so POINTER_DOWN and
		// POINTER_UP refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		app.touch(MotionEvent.ACTION_DOWN, ax - 6, ay);
		app.touch(MotionEvent.ACTION_MOVE, ax, ay);
		app.touch(MotionEvent.ACTION_POINTER_DOWN | second, ax, ay, bx, by);
		app.touch(MotionEvent.ACTION_MOVE, cx, cy, dx, dy);
		app.touch(MotionEvent.ACTION_POINTER_UP | second, cx, cy, dx, dy);
		app.touch(MotionEvent.ACTION_UP, cx, cy);
	}

	/** On a multitouch screen two fingers zoom (spread, pinch) and move the canvas and draw nothing. */
	@Test
	public void twoFingersZoomAndMoveTheCanvasWithoutDrawing() {
		// The distinct multitouch feature is declared before start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		app = AppDriver.start();
		int red = swatch(1);
		pick(EditorScreen.penButton, EditorScreen.penSizeOneButton);
		PixelCanvas c = EditorScreen.imageCanvas;
		int frame = c.frameIndex, x = Layout.width / 2, y = Layout.height / 2;
		// The fingers spread from 30 px apart to 110 px, and the zoom goes from 1 to 2.
		twoFingers(x - 15, y, x + 15, y, x - 55, y, x + 55, y);
		assertEquals(2, c.zoom);
		int x0 = c.x, y0 = c.y;
		// The distance stays 40 while the midpoint moves by (+25,+15), and the canvas moves by the
		// same amount.
		twoFingers(x - 20, y, x + 20, y, x + 5, y + 15, x + 45, y + 15);
		assertEquals(x0 + 25, c.x);
		assertEquals(y0 + 15, c.y);
		// Pinching from 110 px back to 30 px returns the zoom to 1.
		twoFingers(x - 55, y, x + 55, y, x - 15, y, x + 15, y);
		assertEquals(1, c.zoom);
		assertEquals(frame, c.frameIndex);
		// No gesture drew: frameIndex is unchanged and every pixel is still white.
		for (int i = 0; i < c.activePixmap.getWidth(); i++)
			for (int j = 0; j < c.activePixmap.getHeight(); j++) assertEquals(WHITE, px(i, j));
		// A one-finger touch after the gestures still draws with the pen.
		drag(100, 100);
		at(red, 100, 100);
	}
}

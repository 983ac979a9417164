/*
 * Checks that the app starts as the pro application with a ProLicense, then samples its first
 * frame: a white canvas centre, tool and bar buttons that differ from the background and from each
 * other, six swatches each drawn in its own colour, and the welcome toast.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renvetor.isopix.canvas.ColorPalette;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.canvas.SelectionFrame;
import com.renvetor.isopix.licensing.ProLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the app starts and its first frame shows the canvas, the tool column and the palette. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void editorStartsAndDrawsCanvasToolsAndPalette() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof IsoPixProApplication);
		assertTrue(IsoPixApplication.license instanceof ProLicense);

		AppDriver app = AppDriver.start();
		Bitmap frame = app.frame();

		PixelCanvas canvas = EditorScreen.imageCanvas;
		// The canvas centre must be opaque white in the frame's ARGB.
		assertEquals(0xFFFFFFFF, app.pixel(frame, canvas.x + canvas.width / 2, canvas.y + canvas.height / 2));

		// The background is sampled two rows from the bottom edge at mid-width, away from the
		// widgets.
		int background = app.pixel(frame, Layout.width / 2, Layout.height - 2);
		// The pen is sampled 4 px in from its top edge and the eraser 3 px in from its left edge,
		// rather than at their centres.
		int pen = app.pixel(frame, EditorScreen.penButton.x + EditorScreen.penButton.width / 2, EditorScreen.penButton.y + 4);
		int eraser = app.pixel(frame, EditorScreen.eraserButton.x + 3, EditorScreen.eraserButton.y + EditorScreen.eraserButton.height / 2);
		assertNotEquals(background, pen);
		assertNotEquals(background, eraser);
		assertNotEquals(pen, eraser);
		for (int button = 0; button < 3; button++) {
			// A new three-element array is built each pass only to pick one button by index.
			com.renvetor.isopix.canvas.ToolButton bar = new com.renvetor.isopix.canvas.ToolButton[] {
					EditorScreen.menuButton, EditorScreen.backButton, EditorScreen.zoomInButton }[button];
			assertNotEquals(background, app.pixel(frame, bar.x + bar.width / 2, bar.y + bar.height / 2));
		}

		assertEquals(6, EditorScreen.colorPalette.visibleCount);
		for (int i = 0; i < EditorScreen.colorPalette.visibleCount; i++) {
			SelectionFrame swatch = ColorPalette.swatches.get(i);
			int rgba = EditorScreen.colorPalette.colorAt(i);
			// Rotates RGBA to ARGB: 0x00FF00FF becomes 0xFF00FF00.
			int argb = (rgba >>> 8) | (rgba << 24);
			AppDriver.assertColor(argb, app.pixel(frame, swatch.x + swatch.width / 2, swatch.y + swatch.height / 2));
		}

		// The welcome toast must be the latest one shown.
		assertEquals(app.activity.getString(StringResourceIds.toast_welcome), ShadowToast.getTextOfLatestToast());
	}
}

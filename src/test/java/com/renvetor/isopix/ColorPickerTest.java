/*
 * Robolectric tests that open the colour picker from a palette swatch through the colour chooser
 * button and drive its picker square, slider tabs and saved-colour grid with touches and typed
 * text. They check the dialog's selectedColor, kept as 0xAARRGGBB, and what OK or Cancel leaves in
 * the palette, which keeps 0xRRGGBBAA: 0xFF00FF00 in the dialog is 0x00FF00FF in the palette. The
 * free edition is tested first; casting IsoPixApplication.license to ProLicense and calling
 * allow() turns on the pro-only slider input.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.renvetor.common.ColorPickerDialog;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.licensing.ProLicense;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the colour picker dialog, opened from a highlighted swatch's chooser button. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	static ColorPickerDialog open(AppDriver app, int swatch) {
		PaletteTest.tapSwatch(app, swatch);
		// The second tap is made only when the first left the chooser button inactive; the tap 5
		// px inside the button's corner then opens the dialog, which is taken as the latest shown
		// dialog.
		if (!EditorScreen.colorChooserButton.active) PaletteTest.tapSwatch(app, swatch);
		app.tap(EditorScreen.colorChooserButton.x + 5, EditorScreen.colorChooserButton.y + 5);
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The shown views of the dialog's current tab whose class name ends so. */
	static List<View> shown(ColorPickerDialog dialog, String className) {
		List<View> found = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), className, found);
		return found;
	}

	/**
	 * A hidden view is skipped with its whole subtree, so other tabs' views drop out; the
	 * depth-first order is what the row indices of type and boxes rely on.
	 */
	private static void collect(View view, String className, List<View> found) {
		if (!view.isShown()) return;
		if (view.getClass().getName().endsWith(className)) found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), className, found);
	}

	static TabHost tabs(ColorPickerDialog dialog) {
		return (TabHost) dialog.findViewById(android.R.id.tabhost);
	}

	/**
	 * Presses the first shown button whose label matches exactly, and fails when there is none.
	 */
	static void click(ColorPickerDialog dialog, String text) {
		for (View button : shown(dialog, "Button"))
			if (((Button) button).getText().toString().equals(text)) {
				button.performClick();
				AppDriver.idle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	static void touch(View view, float... xy) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// The first pair goes down, the last pair goes up and any pairs between are moves, all
			// with the same time stamp.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void colourPickedByTouchIsOkedIntoTheSwatch() {
		AppDriver app = AppDriver.start();
		ColorPickerDialog dialog = open(app, 2); // swatch 2 is (0.5, 1, 0.5): hue 120
		assertEquals(0xFF7FFF7F, dialog.selectedColor);
		assertEquals(0, tabs(dialog).getCurrentTab());

		View picker = shown(dialog, "ColorPickerView").get(0);
		// from the middle of the saturation/value square past its top right corner: full
		// saturation and value of the starting hue
		touch(picker, picker.getWidth() / 2, picker.getHeight() / 2, 10000, -10000, 10000, -10000);
		// After the drag the dialog holds 0xFF00FF00, so OK stores 0x00FF00FF in slot 2, and the
		// pen stroke from y+50 to y+60 paints that colour at its middle, y+55.
		assertEquals(0xFF00FF00, dialog.selectedColor);
		click(dialog, "OK");
		assertFalse(dialog.isShowing());
		assertEquals(0x00FF00FF, EditorScreen.colorPalette.colorAt(2));

		PixelCanvas canvas = EditorScreen.imageCanvas;
		PaletteTest.usePen(app);
		app.stroke(canvas.x + 50, canvas.y + 50, canvas.x + 50, canvas.y + 60);
		assertEquals(0x00FF00FF, PaletteTest.canvasPixel(canvas.x + 50, canvas.y + 55));
	}

	static void tab(ColorPickerDialog dialog, int index) {
		tabs(dialog).getTabWidget().getChildTabViewAt(index).performClick();
		AppDriver.idle();
	}

	/** Types into the number box of the given slider row of the current tab. */
	static void type(ColorPickerDialog dialog, int row, String text) {
		((EditText) shown(dialog, "EditText").get(row)).setText(text);
	}

	static String boxes(ColorPickerDialog dialog) {
		String text = "";
		for (View box : shown(dialog, "EditText")) text += ((EditText) box).getText() + " ";
		return text.trim();
	}

	/**
	 * The expected toast is the localized message, a space, then the maximum, e.g. "... 255".
	 */
	static void assertRangeToast(ColorPickerDialog dialog, int max) {
		assertEquals(dialog.getContext().getString(StringResourceIds.color_picker_dialog_toast_value_cannot_be_larger_than) + " " + max,
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sliderTabsCheckTheRangeOkTheColourAndReopenOnTheLastTab() {
		AppDriver app = AppDriver.start();
		ColorPickerDialog dialog = open(app, 0);
		tab(dialog, 1);
		// With the free edition the slider tab's first number box is disabled and the tab shows no
		// button.
		assertFalse(shown(dialog, "EditText").get(0).isEnabled()); // free edition: no slider input
		assertTrue(shown(dialog, "Button").isEmpty());
		dialog.cancel();

		((ProLicense) IsoPixApplication.license).allow();
		dialog = open(app, 0); // swatch 0 is black
		// The reopened dialog starts on tab 1, the last tab the cancelled dialog showed.
		assertEquals(1, tabs(dialog).getCurrentTab());
		tab(dialog, 2);
		assertEquals("0 0 0", boxes(dialog));
		type(dialog, 0, "361");
		assertRangeToast(dialog, 360);
		// Out of range input (361 against 360, then 256 against 255) shows the toast and leaves
		// the bar at 0.
		assertEquals(0, ((SeekBar) shown(dialog, "SeekBar").get(0)).getProgress());

		tab(dialog, 1);
		type(dialog, 0, "256");
		assertRangeToast(dialog, 255);
		assertEquals(0, ((SeekBar) shown(dialog, "SeekBar").get(0)).getProgress());
		type(dialog, 0, "18");
		type(dialog, 1, "52");
		type(dialog, 2, "86");
		// 18, 52 and 86 are 0x12, 0x34 and 0x56, hence 0xFF123456 with full alpha.
		assertEquals(0xFF123456, dialog.selectedColor);
		click(dialog, "OK");
		assertEquals(0x123456FF, EditorScreen.colorPalette.colorAt(0));

		ColorPickerDialog again = open(app, 0);
		// A new dialog object is built, yet it keeps the colour, the tab and the box values of the
		// last one.
		assertNotSame(dialog, again);
		assertEquals(0xFF123456, again.selectedColor);
		assertEquals(1, tabs(again).getCurrentTab());
		assertEquals("18 52 86", boxes(again));
		tab(again, 2);
		assertEquals("210 79 34", boxes(again));
	}

	@Test
	public void savedColoursAreKeptForTheNextDialog() {
		AppDriver app = AppDriver.start();
		ColorPickerDialog dialog = open(app, 2);
		tab(dialog, 3);
		touchCell(dialog, 5);
		click(dialog, app.activity.getString(StringResourceIds.color_picker_dialog_save_color_button_text));
		// Loading cell 13 replaces the colour and switches back to tab 0; Cancel then leaves
		// swatch 2 unchanged.
		load(dialog, 13);
		assertEquals(0xFF00FFFF, dialog.selectedColor); // the thirteenth default
		assertEquals(0, tabs(dialog).getCurrentTab());
		click(dialog, "Cancel");
		assertFalse(dialog.isShowing());
		assertEquals(0x7FFF7FFF, EditorScreen.colorPalette.colorAt(2));

		dialog = open(app, 0);
		// Cell 5 still holds swatch 2's colour saved in the earlier dialog, so the save outlives
		// that dialog.
		load(dialog, 5);
		click(dialog, "OK");
		assertEquals(0x7FFF7FFF, EditorScreen.colorPalette.colorAt(0));
	}

	/** Loads the saved colour of the cell (by default 10 is green, 15 blue) into the dialog. */
	static void load(ColorPickerDialog dialog, int cell) {
		tab(dialog, 3);
		touchCell(dialog, cell);
		click(dialog, dialog.getContext().getString(StringResourceIds.color_picker_dialog_load_color_button_text));
	}

	/** Sets the colour in the RGB tab's number boxes (Pro) and OKs it. */
	static void okRgb(ColorPickerDialog dialog, int argb) {
		tab(dialog, 1);
		// The shift binds before the mask, so row 0 gets bits 23..16, row 1 bits 15..8 and row 2
		// bits 7..0; 0xFF123456 types "18", "52", "86".
		for (int row = 0; row < 3; row++) type(dialog, row, Integer.toString(argb >> 16 - 8 * row & 0xFF));
		click(dialog, "OK");
	}

	/** Touches a cell of the saved colours' grid of six columns and four rows. */
	static void touchCell(ColorPickerDialog dialog, int index) {
		View grid = shown(dialog, "PaletteView").get(0);
		// Cells are squares of the smaller of width/6 and height/4, centred across and placed from
		// the top; for a 600 by 300 grid the cell is 75, the side offset 75, and index 13 (column
		// 1, row 2) is touched at 187.5, 187.5.
		float cell = Math.min(grid.getWidth() / 6f, grid.getHeight() / 4f);
		float x = (grid.getWidth() - 6 * cell) / 2 + (index % 6 + 0.5f) * cell;
		touch(grid, x, (index / 6 + 0.5f) * cell, x, (index / 6 + 0.5f) * cell);
	}
}

/*
 * Tests palette swatch selection, the eyedropper, and saving and loading the palette as PNG,
 * including the 18-slot Pro layout and its survival across a restart. Touch helpers tap the
 * centres of swatches and buttons, and the file browser is skipped: chooseMenuItem checks that it
 * was started, and answer hands back a chosen file as its result. Palette colours are RGBA ints
 * and Bitmaps are ARGB, which argb converts.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.renvetor.common.ImageFileBrowserActivity;
import com.renvetor.isopix.canvas.ColorPalette;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.canvas.SelectionFrame;
import com.renvetor.isopix.licensing.ProLicense;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 15: palette swatches, the eyedropper, palette PNG save and load. */
@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	static void tapSwatch(AppDriver app, int i) {
		SelectionFrame swatch = ColorPalette.swatches.get(i);
		app.tap(swatch.x + swatch.width / 2, swatch.y + swatch.height / 2);
	}

	/** Selects the pen unless it is already the tool (tool choices are static, kept between starts). */
	static void usePen(AppDriver app) {
		if (!EditorScreen.penButton.active)
			app.tap(EditorScreen.penButton.x + EditorScreen.penButton.width / 2, EditorScreen.penButton.y + EditorScreen.penButton.height / 2);
	}

	/** The RGBA colour of the canvas pixel under widget point (x, y). */
	static int canvasPixel(int x, int y) {
		PixelCanvas canvas = EditorScreen.imageCanvas;
		// Widget y grows upward, so the row is counted down from the top edge: (height - (y -
		// canvas.y)) / zoom, with x likewise divided by the zoom.
		return canvas.activePixmap.getPixel((x - canvas.x) / canvas.zoom, (canvas.height - (y - canvas.y)) / canvas.zoom);
	}

	@Test
	public void eyedropperTakesTheTouchedPixelIntoTheSwatch() {
		AppDriver app = AppDriver.start();
		PixelCanvas canvas = EditorScreen.imageCanvas;
		usePen(app);
		tapSwatch(app, 4);
		assertTrue(ColorPalette.swatches.get(4).highlighted);
		assertFalse(ColorPalette.swatches.get(0).highlighted);
		// A one-pixel stroke with swatch 4 selected paints its colour, read back afterwards as
		// drawn.
		app.stroke(canvas.x + 40, canvas.y + 40, canvas.x + 41, canvas.y + 40);
		int drawn = EditorScreen.colorPalette.colorAt(4);

		tapSwatch(app, 1);
		// The first tap selects swatch 1; the second, on the now-highlighted swatch, shows the
		// chooser and dropper buttons.
		tapSwatch(app, 1); // a highlighted swatch shows the chooser and dropper buttons beside it
		SelectionFrame swatch = ColorPalette.swatches.get(1);
		assertEquals(swatch.y, EditorScreen.colorPickerButton.y);
		assertTrue(EditorScreen.colorPickerButton.x < EditorScreen.colorPalette.x);
		// Tapping the dropper turns the pen off and keeps the swatch shown until a canvas pixel is
		// picked.
		app.tap(EditorScreen.colorPickerButton.x + 5, EditorScreen.colorPickerButton.y + 5);
		assertTrue(swatch.shown);
		assertFalse(EditorScreen.penButton.active);

		// The canvas tap copies the pixel into swatch 1, hides the buttons and brings the pen back
		// without drawing.
		app.tap(canvas.x + 40, canvas.y + 40);
		assertEquals(drawn, EditorScreen.colorPalette.colorAt(1));
		assertFalse(swatch.shown);
		assertTrue(EditorScreen.penButton.active);
		assertEquals(drawn, canvasPixel(canvas.x + 40, canvas.y + 40)); // the dropper drew nothing
	}

	@Test
	public void paletteIsSavedAsPngAndLoadedBack() throws Exception {
		AppDriver app = AppDriver.start();
		int[] before = new int[6];
		for (int i = 0; i < 6; i++) before[i] = EditorScreen.colorPalette.colorAt(i);

		Intent browser = chooseMenuItem(app, IdRes.save_color_palette_menu_item);
		assertTrue(browser.getBooleanExtra("is_save_mode", false));
		File saved = new File(folder.getRoot(), "colours.png");
		// The answered name has no extension, yet colours.png is written: one row holding the six
		// visible colours.
		answer(app, browser, new File(folder.getRoot(), "colours"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(6, png.getWidth());
		assertEquals(1, png.getHeight());
		// Each RGBA palette colour must come back as the same colour in ARGB.
		for (int i = 0; i < 6; i++) assertEquals(argb(before[i]), png.getPixel(i, 0));

		// any image gives its first distinct colours, row by row
		Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		image.setPixel(0, 0, 0xFF123456);
		image.setPixel(1, 0, 0xFF123456);
		image.setPixel(0, 1, 0xFFABCDEF);
		image.setPixel(1, 1, 0xFF00FF00);
		File other = folder.newFile("other.png");
		image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(other));
		// Row order with duplicates skipped gives three distinct colours for slots 0 to 2; slot 3
		// keeps its old value because the image runs out.
		answer(app, chooseMenuItem(app, IdRes.load_color_palette_menu_item), other);
		assertEquals(0x123456FF, EditorScreen.colorPalette.colorAt(0));
		assertEquals(0xABCDEFFF, EditorScreen.colorPalette.colorAt(1));
		assertEquals(0x00FF00FF, EditorScreen.colorPalette.colorAt(2));
		assertEquals(before[3], EditorScreen.colorPalette.colorAt(3));

		answer(app, chooseMenuItem(app, IdRes.load_color_palette_menu_item), saved);
		for (int i = 0; i < 6; i++) assertEquals(before[i], EditorScreen.colorPalette.colorAt(i));
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
		// Loading records the folder with a trailing slash and the file name; the stored palette
		// starts with the slot count 18 and then decimal colours, even with 6 shown.
		assertEquals(folder.getRoot().getPath() + "/", prefs.getString("last_used_color_palette_directory", ""));
		assertEquals("colours.png", prefs.getString("last_used_color_palette_filename", ""));
		assertTrue(prefs.getString("color_buttons_colors", "").startsWith("18," + before[0] + "," + before[1]));
	}

	@Test
	public void eighteenSwatchesNeedProAndTheSettingAndSurviveARestart() throws Exception {
		AppDriver app = AppDriver.start();
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
		// The first pass, without Pro, leaves 6 swatches despite the setting; the allow at the end
		// of the loop makes the second pass show 18.
		for (int pro = 0; pro < 2; pro++) { // as on returning from the preferences screen
			app.controller.pause();
			prefs.edit().putBoolean("is_show_18_color_palette_slots", true).commit();
			app.controller.resume();
			AppDriver.idle();
			assertEquals(pro == 0 ? 6 : 18, EditorScreen.colorPalette.visibleCount);
			((ProLicense) IsoPixApplication.license).allow();
		}
		tapSwatch(app, 17);
		assertTrue(ColorPalette.swatches.get(17).highlighted);

		Bitmap image = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
		// Colour i goes to (i % 6, i / 6) in ARGB, for example i = 2 gives 0xFF141618; no channel
		// carries over, since 17 * 0x0C = 0xCC.
		for (int i = 0; i < 18; i++) image.setPixel(i % 6, i / 6, 0xFF000000 + i * 0x0A0B0C);
		File file = folder.newFile("eighteen.png");
		image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		answer(app, chooseMenuItem(app, IdRes.load_color_palette_menu_item), file);
		answer(app, chooseMenuItem(app, IdRes.save_color_palette_menu_item), file);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		for (int i = 0; i < 18; i++) {
			// The same colour in RGBA: 2 * 0x0A0B0C00 + 0xFF = 0x141618FF; saving back over the
			// file keeps the 6 x 3 layout.
			assertEquals(i * 0x0A0B0C00 + 0xFF, EditorScreen.colorPalette.colorAt(i));
			assertEquals(0xFF000000 + i * 0x0A0B0C, saved.getPixel(i % 6, i / 6));
		}

		app.controller.pause().stop().destroy();
		AppDriver.start();
		for (int i = 0; i < 18; i++) assertEquals(i * 0x0A0B0C00 + 0xFF, EditorScreen.colorPalette.colorAt(i));
	}

	static int argb(int rgba) {
		// Rotates right by 8 so alpha moves to the top: 0x123456FF becomes 0x00123456 | 0xFF000000
		// = 0xFF123456.
		return (rgba >>> 8) | (rgba << 24);
	}

	static Intent chooseMenuItem(AppDriver app, int id) {
		// A bare menu item carrying only the id is enough; the started intent must target the
		// image file browser.
		app.activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(ImageFileBrowserActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	static void answer(AppDriver app, Intent started, File chosen) {
		// Delivers RESULT_OK with a file URI as if the browser had returned it, then drains the
		// looper.
		shadowOf(app.activity).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		AppDriver.idle();
	}
}

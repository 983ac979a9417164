/*
 * Checks the editor grid in rendered frames: the menu item toggles it and its title, it shows only
 * at enough zoom with default steps, and the Pro colour, width and height settings change its
 * colour and spacing. Both tests sample pixels a few screen pixels off a grid crossing found by
 * near.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.Menu;
import android.widget.SeekBar;

import com.renvetor.common.ColorPickerDialog;
import com.renvetor.isopix.canvas.PixelCanvas;
import com.renvetor.isopix.licensing.ProLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the grid, toggled from the menu, and its colour, width and height settings (Pro). */
@RunWith(RobolectricTestRunner.class)
public class GridTest {
	private static final int WHITE = 0xffffffff;

	/** The frame pixel dx, dy screen pixels right of and above a grid crossing near the screen's middle. */
	private static int near(AppDriver app, Bitmap frame, int step, int dx, int dy) {
		PixelCanvas c = EditorScreen.imageCanvas;
		// Rounds the distance from canvas origin to screen middle down to a multiple of step; for
		// example, c.x 10, half-width 100, step 4: 90 / 4 * 4 = 88, so x = 98, on a line.
		int x = c.x + (Layout.width / 2 - c.x) / step * step;
		int y = c.y + (Layout.height / 2 - c.y) / step * step;
		return app.pixel(frame, x + dx, y + dy);
	}

	/** Selects the menu's grid item; returns the menu as prepared afterwards. */
	private static Menu toggleGrid(AppDriver app) {
		app.activity.onOptionsItemSelected(app.menu().findItem(IdRes.toggle_grid_menu_item));
		AppDriver.idle();
		return app.menu();
	}

	@Test
	public void menuTogglesTheGridShownFromZoomFour() {
		AppDriver app = AppDriver.start();
		Menu menu = toggleGrid(app);
		// At zoom 1 the toggle warns that the grid shows only when zoomed, and a would-be line
		// pixel is still white.
		assertEquals(app.activity.getString(StringResourceIds.toast_grid_visible_only_when_zoomed), ShadowToast.getTextOfLatestToast());
		assertEquals(app.activity.getString(StringResourceIds.options_menu_hide_grid), menu.findItem(IdRes.toggle_grid_menu_item).getTitle());
		assertEquals(WHITE, near(app, app.frame(), 4, 0, 2));

		// Two zoom-in taps reach zoom four, where (0, 2) and (2, 0) off the crossing lie on lines
		// and (2, 2) lies inside a cell.
		app.tap(EditorScreen.zoomInButton.x + 5, EditorScreen.zoomInButton.y + 5);
		app.tap(EditorScreen.zoomInButton.x + 5, EditorScreen.zoomInButton.y + 5);
		Bitmap frame = app.frame();
		assertEquals(0xff191919, near(app, frame, 4, 0, 2));
		assertEquals(0xff191919, near(app, frame, 4, 2, 0));
		assertEquals(WHITE, near(app, frame, 4, 2, 2));

		menu = toggleGrid(app);
		assertEquals(app.activity.getString(StringResourceIds.options_menu_show_grid), menu.findItem(IdRes.toggle_grid_menu_item).getTitle());
		assertEquals(WHITE, near(app, app.frame(), 4, 0, 2));
	}

	@Test
	public void gridSettingsChangeColourAndSteps() {
		AppDriver app = AppDriver.start();
		toggleGrid(app);
		((ProLicense) IsoPixApplication.license).allow();
		ActivityController<IsoPixPreferenceActivity> controller = PreferencesTest.openPreferences(app);
		IsoPixPreferenceActivity prefs = controller.get();
		PreferencesTest.click(prefs, "grid_color");
		ColorPickerTest.okRgb((ColorPickerDialog) ShadowDialog.getLatestDialog(), 0xffc02010);
		// The assertions below treat progress 7 as a step of 8 across; the height step is typed as
		// 4.
		PreferencesTest.find(PreferencesTest.row(prefs, "grid_width"), SeekBar.class).setProgress(7);
		PreferencesTest.type(prefs, "grid_height", "4");
		PreferencesTest.back(app, controller);

		// Steps of 8 across and 4 up show the grid without zooming, in the chosen colour.
		Bitmap frame = app.frame();
		// Since 8 is a multiple of 4, near with step 8 lands on a crossing for both axes: (0, 2)
		// and (2, 4) are on lines, while (4, 2) and (2, 6) fall between them.
		assertEquals(0xffc02010, near(app, frame, 8, 0, 2));
		assertEquals(0xffc02010, near(app, frame, 8, 2, 4));
		assertEquals(WHITE, near(app, frame, 8, 4, 2));
		assertEquals(WHITE, near(app, frame, 8, 2, 6));
	}
}

/*
 * Drives the editor into its preferences activity through the options menu, works the entries and
 * dialogs there, then returns and checks the editor's frame and state. openPreferences stops the
 * editor and builds the preferences activity from the intent the menu started. back destroys that
 * activity and resumes the editor, and every editor check follows it, since the settings take
 * effect on resume. row, click and type find an entry by matching its key against the list's
 * adapter items.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvetor.common.ColorPickerDialog;
import com.renvetor.isopix.canvas.ColorPalette;
import com.renvetor.isopix.canvas.SelectionFrame;
import com.renvetor.isopix.canvas.ToolButton;
import com.renvetor.isopix.licensing.ProLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the preferences screen, opened from the editor's menu, changes the editor on resume. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/** Opens the preferences screen from the editor's menu (the editor stops meanwhile). */
	static ActivityController<IsoPixPreferenceActivity> openPreferences(AppDriver app) {
		// Robolectric records a started activity instead of launching it, so the intent is read
		// back from the editor's shadow and must name the preferences class.
		app.activity.onOptionsItemSelected(new RoboMenuItem(IdRes.options_menu_menu_item));
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(IsoPixPreferenceActivity.class.getName(), intent.getComponent().getClassName());
		// The editor is paused and stopped here so that back can restart and resume it in the
		// order a real return takes.
		app.controller.pause().stop();
		return Robolectric.buildActivity(IsoPixPreferenceActivity.class, intent).setup();
	}

	/** Closes the preferences screen and returns to the editor. */
	static void back(AppDriver app, ActivityController<IsoPixPreferenceActivity> prefs) {
		// The preferences activity is torn down before the editor restarts, and idle then runs the
		// work posted by the resume.
		prefs.pause().stop().destroy();
		app.controller.restart().resume();
		AppDriver.idle();
	}

	/** The entry's row as the list shows it, or null when the entry is not on the screen. */
	static View row(PreferenceActivity activity, String key) {
		// Each position's item is cast to Preference and compared by key; getView gets no view to
		// reuse, so the row is built fresh and is not attached to the list.
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) return list.getAdapter().getView(i, null, list);
		}
		return null;
	}

	/** A tap on the entry's row. */
	static void click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A key that is not listed clicks nothing, and a key listed twice clicks each match.
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) list.performItemClick(row(activity, key), i, i);
		}
		AppDriver.idle();
	}

	/** Types the value into the box that a tap on the seek bar entry's value opens, and confirms. */
	static void type(PreferenceActivity activity, String key, String text) {
		// Throws if the key has no row or the row has no view tagged value_view; the tap must open
		// an alert whose own view is the edit box.
		row(activity, key).findViewWithTag("value_view").performClick();
		AlertDialog typed = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(typed).getView()).setText(text);
		typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	/** The first view of the given class in the view's tree. */
	static <T extends View> T find(View view, Class<T> type) {
		// Depth first, parent before children, so a matching view hides any match among its
		// descendants.
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** White text pixels in the info bar's strip at the top middle of the screen. */
	private static int infoBarPixels(AppDriver app, Bitmap frame) {
		int count = 0;
		// Scans the 40 rows from Layout.height - 40 to Layout.height - 1 across the middle half of
		// the width, e.g. x 120 to 359 when the width is 480, counting only exact opaque white.
		for (int y = Layout.height - 40; y < Layout.height; y++)
			for (int x = Layout.width / 4; x < Layout.width * 3 / 4; x++) if (app.pixel(frame, x, y) == 0xffffffff) count++;
		return count;
	}

	@Test
	public void everyEntryChangesTheEditorOrOpensItsPage() {
		AppDriver app = AppDriver.start();
		ToolButton zoom = EditorScreen.zoomInButton;
		Bitmap before = app.frame();
		// Before any change the strip holds no white and the zoom button differs from the
		// background sample, so the later checks show real changes.
		assertEquals(0, infoBarPixels(app, before));
		assertTrue(app.pixel(before, zoom.x + zoom.width / 2, zoom.y + zoom.height / 2) != app.pixel(before, 0, Layout.height - 1));
		((ProLicense) IsoPixApplication.license).allow();
		ActivityController<IsoPixPreferenceActivity> controller = openPreferences(app);
		IsoPixPreferenceActivity prefs = controller.get();

		// Each tap flips a checkbox entry; after back the test expects help messages off, the info
		// bar on, 18 swatches and the zoom button gone.
		click(prefs, "is_show_help_message");
		click(prefs, "is_show_info_bar");
		click(prefs, "is_show_18_color_palette_slots");
		click(prefs, "is_show_move_zoom_buttons");
		click(prefs, "app_background_color");
		ColorPickerTest.okRgb((ColorPickerDialog) ShadowDialog.getLatestDialog(), 0xff2060a0);

		click(prefs, "readme");
		// The readme dialog need only begin with its text; the instructions dialog must show
		// exactly its text.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith(prefs.getString(StringResourceIds.readme_content)));
		click(prefs, "instructions");
		assertEquals(prefs.getString(StringResourceIds.instructions_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String[][] links = {{"copyright", prefs.getString(StringResourceIds.renvetor_creations_url)},
				{"faq", prefs.getString(StringResourceIds.renvetor_faq_url)},
				{"rate", "http://market.android.com/details?id=com.renvetor.isopix.pro"}};
		// Each link tap starts an activity whose data string must equal the expected address.
		for (String[] link : links) {
			click(prefs, link[0]);
			assertEquals(link[1], shadowOf(prefs).getNextStartedActivity().getDataString());
		}
		back(app, controller);

		Bitmap frame = app.frame();
		AppDriver.assertColor(0xff2060a0, app.pixel(frame, 0, Layout.height - 1));
		assertEquals(18, EditorScreen.colorPalette.visibleCount);
		int last = EditorScreen.colorPalette.colorAt(17);
		SelectionFrame swatch = ColorPalette.swatches.get(17);
		// colorAt gives RGBA but the frame is ARGB, so the value is rotated right by 8 bits:
		// 0xFF0000FF becomes 0xFFFF0000.
		AppDriver.assertColor((last >>> 8) | (last << 24), app.pixel(frame, swatch.x + swatch.width / 2, swatch.y + swatch.height / 2));
		// The zoom button's centre now shows the new background colour, so the button is no longer
		// drawn there.
		AppDriver.assertColor(0xff2060a0, app.pixel(frame, zoom.x + zoom.width / 2, zoom.y + zoom.height / 2));
		assertTrue(infoBarPixels(app, frame) > 0);
		int toasts = ShadowToast.shownToastCount();
		app.tap(EditorScreen.eraserButton.x + 3, EditorScreen.eraserButton.y + 3);
		// With help messages off, an eraser tap must add no toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/** The seek bar entry's rules: typed values are clamped to its range, junk keeps the value. */
	@Test
	public void seekBarEntryClampsTypedValuesAndIgnoresJunk() {
		AppDriver app = AppDriver.start();
		((ProLicense) IsoPixApplication.license).allow();
		IsoPixPreferenceActivity prefs = openPreferences(app).get();
		SharedPreferences stored = prefs.getPreferenceManager().getSharedPreferences();
		// 200 is above the entry's range and is stored as 64; -3 is below it and is stored as 1.
		type(prefs, "grid_width", "200");
		assertEquals(64, stored.getInt("grid_width", 0));
		type(prefs, "grid_width", "-3");
		assertEquals(1, stored.getInt("grid_width", 0));
		type(prefs, "grid_width", "12");
		// Text that is not a number leaves both the stored value and the shown value at 12.
		type(prefs, "grid_width", "twelve");
		assertEquals(12, stored.getInt("grid_width", 0));
		assertEquals("12", ((TextView) row(prefs, "grid_width").findViewWithTag("value_view")).getText().toString());
	}
}

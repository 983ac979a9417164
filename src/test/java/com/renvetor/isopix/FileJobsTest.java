/*
 * Exercises the editor's file and image-size work: saving and loading PNGs through the app's file
 * browser, the new-image, background and canvas-size dialogs, pasting from a file, the session
 * kept across pause, restart and destroy, and exit. Each test starts fresh on mounted fake
 * external storage, acts through menu items and dialogs, and checks the result on the canvas's
 * active libGDX Pixmap, whose pixels are RGBA, while Bitmaps the test writes or decodes are ARGB.
 * The helpers at the end carry out the browser round trip and the dialog filling, so that each
 * test reads as the user's steps.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.badlogic.gdx.graphics.Pixmap;
import com.renvetor.common.ColorPickerDialog;
import com.renvetor.common.FileCacheUtils;
import com.renvetor.common.ImageFileBrowserActivity;
import com.renvetor.isopix.licensing.ProLicense;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 11-14, 16, 17, 20 and 22: image files, the image dialogs, the session and exit. Canvas pixels are RGBA. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
	/**
	 * RGBA values as the canvas Pixmap reports them; the same red decoded from a Bitmap reads
	 * 0xFFFF0000.
	 */
	static final int RED = 0xFF0000FF, GREEN = 0x00FF00FF, BLUE = 0x0000FFFF, WHITE = 0xFFFFFFFF;
	AppDriver app;
	File dir;

	@Before
	public void start() {
		// Storage must report mounted before start so the app and the browser use the external
		// directory, which mkdirs creates.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		app = AppDriver.start();
	}

	@Test
	public void saveImageWritesPngThroughFileBrowser() {
		// Pixmap (1, 0) and (0, 2) keep the same coordinates in the saved PNG; untouched (2, 2)
		// stays the white background.
		draw(1, 0, RED);
		draw(0, 2, BLUE);
		app.menu(IdRes.save_menu_item);
		browse("art");
		File file = new File(dir, "art.png");
		// The toast is the saved string followed directly by the full path; typing "art" produced
		// art.png.
		assertEquals(text(StringResourceIds.toast_image_saved) + file.getPath(), ShadowToast.getTextOfLatestToast());
		Bitmap png = BitmapFactory.decodeFile(file.getPath());
		assertEquals(EditorScreen.canvasWidth, png.getWidth());
		assertEquals(0xFFFF0000, png.getPixel(1, 0));
		assertEquals(0xFF0000FF, png.getPixel(0, 2));
		assertEquals(0xFFFFFFFF, png.getPixel(2, 2));
		// Back in the editor, the info bar names the saved file.
		String size = EditorScreen.canvasWidth + " x " + EditorScreen.canvasHeight;
		// The info bar's text field is private, so it is read by reflection; it shows name, size
		// and zoom separated by padded bars.
		assertEquals("art.png  |  " + size + "  |  100%", ReflectionHelpers.getField(EditorScreen.infoBar, "text"));
	}

	@Test
	public void loadImageThroughFileBrowser() throws IOException {
		// A red 20 x 10 image with a green top-left pixel, so both size and orientation can be
		// checked.
		png("photo.png", 20, 10, 0xFFFF0000);
		app.menu(IdRes.load_menu_item);
		browse("photo.png");
		assertSize(20, 10);
		assertEquals(GREEN, px(0, 0));
		assertEquals(RED, px(19, 9));
		com.renvetor.isopix.canvas.PixelCanvas canvas = EditorScreen.imageCanvas;
		// The rendered frame is checked as well, so the loaded image reaches the drawn canvas and
		// not only the Pixmap.
		AppDriver.assertColor(0xFF00FF00, app.pixel(app.frame(), canvas.x, canvas.y + 9));
	}

	@Test
	public void newImageOfSizeAndColour() {
		Dialog dialog = dialog(IdRes.new_menu_item, "30", "40");
		pickColor(dialog, 10); // green
		ok(dialog);
		assertSize(30, 40);
		assertEquals(GREEN, px(29, 39));

		// Transparent wins over the picked colour; a size of 0 becomes 1.
		dialog = dialog(IdRes.new_menu_item, "8", "0");
		pickColor(dialog, 15); // blue
		((CheckBox) dialog.findViewById(IdRes.transparent_background_check_box)).setChecked(true);
		ok(dialog);
		// Width 8 is kept and the zero height is raised to 1; pixel (7, 0) reads 0, fully
		// transparent, despite the blue pick.
		assertSize(8, 1);
		assertEquals(0, px(7, 0));
	}

	@Test
	public void changeBackgroundRecoloursOnlyBackgroundPixels() {
		// A red pixel shows that the recolour leaves drawn pixels alone.
		draw(1, 1, RED);
		Dialog dialog = dialog(IdRes.change_background_menu_item, null, null);
		pickColor(dialog, 15); // blue
		ok(dialog);
		assertEquals(BLUE, px(0, 0));
		assertEquals(RED, px(1, 1));

		dialog = dialog(IdRes.change_background_menu_item, null, null);
		((CheckBox) dialog.findViewById(IdRes.transparent_background_check_box)).setChecked(true);
		// Ticking transparent with no colour picked turns the background to 0 while the red stays.
		ok(dialog);
		assertEquals(0, px(0, 0));
		assertEquals(RED, px(1, 1));
	}

	@Test
	public void canvasSizeCropsAfterWarningAndGrows() {
		((ProLicense) IsoPixApplication.license).allow();
		// Canvas size is pro-only, hence the allow; a green 20 x 10 canvas with one red pixel
		// gives a known crop.
		Dialog dialog = dialog(IdRes.new_menu_item, "20", "10");
		pickColor(dialog, 10); // green
		ok(dialog);
		draw(1, 1, RED);

		// Cancel is tried before OK; the warning names the same 20 x 10 source both times, so
		// declining left the canvas unchanged. Its numbers are 10 - 2 = 8 rows off the bottom and
		// 20 - 10 = 10 columns off the right.
		for (int answer : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			ok(dialog(IdRes.change_image_canvas_size_menu_item, "10", "2"));
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Resizing the canvas from 20 x 10 to 10 x 2 will remove 8 pixels from the bottom and"
					+ " 10 pixels from the right. Continue?", shadowOf(warning).getMessage());
			warning.getButton(answer).performClick();
			AppDriver.idle();
		}
		assertSize(10, 2);

		// Growing needs no warning; the new part takes the background colour the crop kept.
		ok(dialog(IdRes.change_image_canvas_size_menu_item, "12", "3"));
		// The crop kept the top-left, so red (1, 1) survives, and the added area at (11, 2) takes
		// the green background.
		assertSize(12, 3);
		assertEquals(RED, px(1, 1));
		assertEquals(GREEN, px(11, 2));
	}

	@Test
	public void pasteFloatsImageAtCanvasCentre() throws IOException {
		((ProLicense) IsoPixApplication.license).allow();
		png("sprite.png", 4, 4, 0xFF0000FF);
		app.menu(IdRes.paste_from_another_image_file);
		browse("sprite.png");
		// On the 256 x 256 canvas, corner = 128 - 2 = 126, so the 4 x 4 sprite spans 126 to 129 on
		// both axes; its green top-left lands at the corner, its blue body reaches corner + 3, and
		// the pixel before it stays white.
		int corner = EditorScreen.canvasWidth / 2 - 2;
		assertEquals(WHITE, px(corner - 1, corner - 1));
		assertEquals(GREEN, px(corner, corner));
		assertEquals(BLUE, px(corner + 3, corner + 3));
	}

	@Test
	public void sessionKeptOverPauseAndRestartButNotIntoNewImage() {
		// Pause and resume keep the drawing; the destroy below makes the session come back from
		// the cache instead.
		draw(3, 4, RED);
		EditorScreen.colorPalette.setColor(0, 0x123456FF);
		app.controller.pause().resume();
		AppDriver.idle();
		assertEquals(RED, px(3, 4));

		app.controller.pause().stop().destroy();
		app = AppDriver.start();
		assertEquals(RED, px(3, 4));
		// The palette colour is restored with the session too.
		assertEquals(0x123456FF, EditorScreen.colorPalette.colorAt(0));

		ok(dialog(IdRes.new_menu_item, null, null));
		// A new image with the dialog's defaults replaces the restored drawing with white.
		assertEquals(WHITE, px(3, 4));
	}

	@Test
	public void exitFinishesWithoutKeepingTheDrawing() {
		draw(3, 4, RED);
		app.menu(IdRes.exit_menu_item);
		// Exit finishes the activity, and the next start shows white at (3, 4), so no session is
		// restored after exit.
		assertTrue(app.activity.isFinishing());
		app.controller.pause().stop().destroy();
		app = AppDriver.start();
		assertEquals(WHITE, px(3, 4));
	}

	@Test
	public void sizeDialogsRejectBadNumbers() {
		// An empty width is refused with a toast, and the dialog stays open for correction.
		Dialog dialog = dialog(IdRes.new_menu_item, "", "40");
		ok(dialog);
		assertEquals(text(StringResourceIds.toast_improper_dimensions), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((ProLicense) IsoPixApplication.license).allow();
		// Cleared so the next check cannot pass on the earlier toast.
		ShadowToast.reset();
		ok(dialog(IdRes.change_image_canvas_size_menu_item, "x", null));
		assertEquals(text(StringResourceIds.toast_improper_dimensions), ShadowToast.getTextOfLatestToast());
		assertSize(256, 256);
	}

	@Test
	public void loadAndPasteErrors() throws IOException {
		app.menu(IdRes.load_menu_item);
		// The load request is answered directly with a missing file, skipping the browser screen.
		shadowOf(app.activity).receiveResult(shadowOf(app.activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(dir, "missing.png"))));
		assertEquals(text(StringResourceIds.toast_image_loading_error), ShadowToast.getTextOfLatestToast());

		// Text saved under a .png name must fail to decode in the same way and leave the canvas at
		// 256 x 256.
		FileOutputStream out = new FileOutputStream(new File(dir, "notes.png"));
		out.write("not an image".getBytes());
		out.close();
		ShadowToast.reset();
		app.menu(IdRes.load_menu_item);
		browse("notes.png");
		assertEquals(text(StringResourceIds.toast_image_loading_error), ShadowToast.getTextOfLatestToast());
		assertSize(256, 256);

		// An image larger than the canvas is pasted with a warning and clipped to the canvas.
		((ProLicense) IsoPixApplication.license).allow();
		png("wide.png", 300, 2, 0xFF0000FF);
		app.menu(IdRes.paste_from_another_image_file);
		browse("wide.png");
		assertEquals(text(StringResourceIds.toast_warning_loaded_image_to_paste_is_too_big), ShadowToast.getTextOfLatestToast());
		// The source's green top-left pixel lands at column 0 of row 127 and its blue body reaches
		// column 255 of row 128, so the two rows sit in the middle of the 256-row canvas.
		assertEquals(GREEN, px(0, 127));
		assertEquals(BLUE, px(255, 128));
	}

	@Test
	public void fileBrowserListsNavigatesAndChecksNames() throws IOException {
		new File(dir, "sub").mkdir();
		// A 1 x 1 file in a subfolder gives the browser a folder to enter and a file to overwrite.
		File old = png("sub/old.png", 1, 1, 0);
		app.menu(IdRes.save_menu_item);
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		ImageFileBrowserActivity browser = Robolectric.buildActivity(ImageFileBrowserActivity.class, request).setup().get();
		EditText name = find(browser.getWindow().getDecorView(), EditText.class);
		ListView list = find(browser.getWindow().getDecorView(), ListView.class);
		// Save mode prefills untitled.png; the root lists two rows, the second being the subfolder
		// with a trailing slash.
		assertEquals("untitled.png", name.getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("sub/", list.getItemAtPosition(1));

		list.performItemClick(null, 1, 1);
		assertEquals(text(StringResourceIds.file_browser_text_go_back_to_the_parent_directory), list.getItemAtPosition(0));
		assertEquals("old.png", list.getItemAtPosition(1));
		// A name containing a slash is refused with a toast, and the browser stays open.
		name.setText("a/b");
		find(browser.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(text(StringResourceIds.file_browser_toast_invalid_filename), ShadowToast.getTextOfLatestToast());
		assertFalse(browser.isFinishing());

		// Tapping old.png and saving asks before overwriting; OK writes the canvas over it, shown
		// by the decoded width becoming the canvas width instead of 1.
		list.performItemClick(null, 1, 1);
		find(browser.getWindow().getDecorView(), Button.class).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(question).getMessage().toString().startsWith(text(StringResourceIds.file_browser_question_overwrite_existing_file)));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// This browser was built outside browse, so its result is handed back by hand.
		shadowOf(app.activity).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		AppDriver.idle();
		assertEquals(EditorScreen.canvasWidth, BitmapFactory.decodeFile(old.getPath()).getWidth());

		app.menu(IdRes.load_menu_item);
		// The next browser opens in the folder used last, passed as a path with a trailing slash.
		assertEquals(old.getParent() + "/", shadowOf(app.activity).getNextStartedActivity().getStringExtra("home_directory"));
	}

	@Test
	public void damagedSessionFilesFallBackToBlankBuffers() throws IOException {
		// One zoom-in tap takes the zoom from 1 to 2, a value the session must bring back.
		app.tap(EditorScreen.zoomInButton.x + 5, EditorScreen.zoomInButton.y + 5);
		assertEquals(2, EditorScreen.imageCanvas.zoom);
		app.controller.pause().stop().destroy();
		File session = new File(FileCacheUtils.getCacheDirPreference(app.activity));
		// Truncating the current frame's pixmap file to zero bytes damages that buffer; the start
		// must toast, keep zoom 2 and fall back to a 256 x 256 canvas.
		new FileOutputStream(new File(session, "pixmap" + EditorScreen.imageCanvas.frameIndex)).close();
		ShadowToast.reset();
		app = AppDriver.start();
		assertTrue(ShadowToast.showedToast(text(StringResourceIds.toast_error_resuming)));
		assertEquals(2, EditorScreen.imageCanvas.zoom);
		assertSize(256, 256);

		// Without the values file nothing is restored: a blank canvas at zoom 1.
		draw(3, 4, RED);
		app.controller.pause().stop().destroy();
		// Deleting the values file drops the whole restore, zoom included.
		new File(session, "values").delete();
		ShadowToast.reset();
		app = AppDriver.start();
		assertTrue(ShadowToast.showedToast(text(StringResourceIds.toast_error_resuming)));
		assertEquals(1, EditorScreen.imageCanvas.zoom);
		assertEquals(WHITE, px(3, 4));
	}

	private static int px(int x, int y) {
		return EditorScreen.imageCanvas.activePixmap.getPixel(x, y);
	}

	/**
	 * Draws on the Pixmap directly, bypassing touch; setColor takes RGBA.
	 */
	private static void draw(int x, int y, int rgba) {
		Pixmap drawing = EditorScreen.imageCanvas.activePixmap;
		drawing.setColor(rgba);
		drawing.drawPixel(x, y);
	}

	private static void assertSize(int width, int height) {
		assertEquals(width, EditorScreen.imageCanvas.activePixmap.getWidth());
		assertEquals(height, EditorScreen.imageCanvas.activePixmap.getHeight());
	}

	private String text(int id) {
		return app.activity.getString(id);
	}

	/** A PNG in the storage folder filled with argb, its top-left pixel green. */
	private File png(String name, int width, int height, int argb) throws IOException {
		// Quality 0 does not matter for PNG, which is lossless.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(argb);
		bitmap.setPixel(0, 0, 0xFF00FF00);
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
		out.close();
		return file;
	}

	/**
	 * Runs the file browser the app started: types the name and saves, or taps the file's row; the
	 * result goes back. The editor is paused and stopped meanwhile, as Android does.
	 */
	private void browse(String name) {
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		// Pausing before the browser is built and stopping after it shows follows the order
		// Android uses when one activity covers another.
		app.controller.pause();
		ImageFileBrowserActivity browser = Robolectric.buildActivity(ImageFileBrowserActivity.class, request).setup().get();
		app.controller.stop();
		View root = browser.getWindow().getDecorView();
		// The extra set by the editor decides between typing a name to save and tapping a row to
		// open.
		if (request.getBooleanExtra("is_save_mode", false)) {
			find(root, EditText.class).setText(name);
			find(root, Button.class).performClick();
		} else {
			ListView list = find(root, ListView.class);
			for (int i = 0; i < list.getCount(); i++) {
				if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
			}
		}
		// The result is delivered after restart and before resume, as on a device.
		app.controller.restart();
		shadowOf(app.activity).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		app.controller.resume();
		AppDriver.idle();
	}

	/** Opens the dialog of the menu item and fills in the sizes that are not null. */
	private Dialog dialog(int menuItem, String width, String height) {
		app.menu(menuItem);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (width != null) ((EditText) dialog.findViewById(IdRes.width_edit_text)).setText(width);
		if (height != null) ((EditText) dialog.findViewById(IdRes.height_edit_text)).setText(height);
		return dialog;
	}

	/**
	 * Clicks the dialog's own OK view, then drains the looper so the work it posts has run.
	 */
	private static void ok(Dialog dialog) {
		dialog.findViewById(IdRes.ok_button).performClick();
		AppDriver.idle();
	}

	/** The change-colour button opens the colour picker; the saved colour of the cell is loaded and OKed. */
	private static void pickColor(Dialog dialog, int cell) {
		// The picker is its own dialog and must be closed with its OK for the colour to reach this
		// dialog.
		dialog.findViewById(IdRes.change_color_button).performClick();
		AppDriver.idle();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		ColorPickerTest.load(picker, cell);
		ColorPickerTest.click(picker, "OK");
		assertFalse(picker.isShowing());
	}

	/**
	 * Depth-first search returning the first view of the type in pre-order, or null when none
	 * matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}

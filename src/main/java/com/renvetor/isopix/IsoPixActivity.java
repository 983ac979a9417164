/*
 * Hosts the libgdx pixel editor inside a RelativeLayout, adds an ad banner when the license is not
 * Pro, and acts as the ActivityListener through which the game side calls back for toasts, saving,
 * canvas size changes, colour picking and settings. Settings flow from the default
 * SharedPreferences into fields and static EditorScreen values in onCreate, are written back in
 * onPause and re-read in onResume. The game hands over its collaborators through the set methods;
 * menu actions later call into them. Loading, saving and pasting start ImageFileBrowserActivity
 * for a result, and onActivityResult dispatches on the request code to decode files and pass bytes
 * to the image loader, paste handler, image saver or palette saver. Calls that may come from a
 * non-UI thread reach the screen through runOnUiThread or uiHandler.
 */
package com.renvetor.isopix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.renvetor.common.ColorPickerDialog;
import com.renvetor.common.FileCacheUtils;
import com.renvetor.common.FileIOUtility;
import com.renvetor.common.ImageFileBrowserActivity;
import com.renvetor.common.MultitouchChecker;
import com.renvetor.common.PowerOfTwo;
import com.renvetor.isopix.canvas.ColorPalette;
import com.renvetor.isopix.canvas.GridOverlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.acra.ACRA;

/**
 * Several fields set through the ActivityListener setters, such as colorButtonsPanel, imageLoader,
 * imageSaver and paletteSaver, are used by menu and result handlers without null checks. The game
 * must therefore register them before the user can reach those actions.
 */
public class IsoPixActivity extends AndroidApplication implements ActivityListener {
	/**
	 * Stays null when the static initializer fails, so every use has to allow for null (see
	 * hasMultitouch).
	 */
	private static MultitouchChecker multitouchChecker;

	static {
		// Catching Throwable rather than Exception also covers Error subclasses, such as linkage
		// errors raised while the checker class is loaded. Either way the activity can still
		// start.
		try {
			MultitouchChecker.warmUp();
			multitouchChecker = new MultitouchChecker();
		} catch (Throwable t) {
			multitouchChecker = null;
		}
	}

	private final String TAG = "IsoPixActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the five browser flows
	 * apart only by these values, so they must stay distinct.
	 */
	private final int REQUEST_LOAD_IMAGE = 30001;
	private final int REQUEST_SAVE_IMAGE = 30002;
	private final int REQUEST_LOAD_PALETTE = 30011;
	private final int REQUEST_SAVE_PALETTE = 30012;
	private final int REQUEST_PASTE_IMAGE = 30021;
	/**
	 * The minimum gap before showThrottledToast repeats the same message id.
	 */
	private final long TOAST_INTERVAL_MS = 6000;
	private final String PREF_KEY_SHOW_HELP_MESSAGE = "is_show_help_message";
	private final String PREF_KEY_SHOW_GRID = "is_show_grid";
	private final String PREF_KEY_SHOW_INFO_BAR = "is_show_info_bar";
	private final String PREF_KEY_SHOW_PALETTE_SLOTS = "is_show_18_color_palette_slots";
	private final String PREF_KEY_APP_BACKGROUND_COLOR = "app_background_color";
	private final String PREF_KEY_GRID_COLOR = "grid_color";
	private final String PREF_KEY_GRID_WIDTH = "grid_width";
	private final String PREF_KEY_GRID_HEIGHT = "grid_height";
	private final String PREF_KEY_SHOW_MOVE_ZOOM_BUTTONS = "is_show_move_zoom_buttons";
	private final String PREF_KEY_NEW_IMAGE_BACKGROUND_COLOR = "new_image_background_color";
	private final String PREF_KEY_NEW_IMAGE_WIDTH = "new_image_width";
	private final String PREF_KEY_NEW_IMAGE_HEIGHT = "new_image_height";
	private final String PREF_KEY_CURRENT_BACKGROUND_COLOR = "current_image_background_color";
	private final String PREF_KEY_COLOR_BUTTONS_COLORS = "color_buttons_colors";
	private final String PREF_KEY_INFOBAR_FILENAME = "infobar_filename";
	private final String PREF_KEY_LAST_USED_FILENAME = "last_used_filename";
	private final String PREF_KEY_LAST_USED_DIRECTORY = "last_used_directory";
	private final String PREF_KEY_LAST_PALETTE_FILENAME = "last_used_color_palette_filename";
	private final String PREF_KEY_LAST_PALETTE_DIRECTORY = "last_used_color_palette_directory";
	/**
	 * Folder name passed to FileCacheUtils.getCacheDir by getCacheDirectory.
	 */
	private final String CACHE_DIRECTORY_NAME = ".isopix_cache";
	RelativeLayout rootLayout;
	SharedPreferences prefs;
	/**
	 * Built at field initialisation with this activity. openColorPicker posts to it so the dialog
	 * is opened by this handler rather than on the caller's thread.
	 */
	protected Handler uiHandler = new ActivityHandler(this);
	boolean showHelpMessages = true;
	boolean showGrid = false;
	boolean showInfoBar = false;
	/**
	 * Fallback used until preferences are read. getAppBackgroundColor repeats the same literal as
	 * its own default, so the two should stay equal.
	 */
	int appBackgroundColor = 0xff333333;
	/**
	 * Same arrangement as appBackgroundColor: getGridColor falls back to this exact literal.
	 */
	int gridColor = 0xff191919;
	int gridWidth = 1;
	int gridHeight = 1;
	boolean moveZoomButtonsShown = false;
	boolean showPaletteSlots = false;
	/**
	 * Filled in onCreate from the screen size, or from stored preferences when present. It is also
	 * the default shown by showNewImageDialog.
	 */
	int newImageWidth;
	int newImageHeight;
	int currentBackgroundColor;
	/**
	 * Together with lastToastId, this holds the throttling state. Both change only when a
	 * throttled toast is actually shown.
	 */
	long lastToastTime = 0;
	int lastToastId = 0;
	/**
	 * Set by the Exit menu item. onResume checks it and finishes instead of reloading settings.
	 */
	boolean terminating = false;
	/**
	 * Side outputs of readImageBytesAsPng and readImageBytesForPaste. onActivityResult reads them
	 * right after those calls, so each read must follow its own decode.
	 */
	int loadedImageWidth;
	int loadedImageHeight;
	ImageLoader imageLoader;
	PasteHandler pasteHandler;
	ToolListener toolListener;
	GridListener gridListener;
	ImageSaver imageSaver;
	PaletteSaver paletteSaver;
	ColorButtonsPanel colorButtonsPanel;
	StatusListener statusListener;
	CanvasListener canvasListener;
	MenuListener menuListener;
	/**
	 * Stored by openColorPicker and read later by showColorPicker once the handler message
	 * arrives.
	 */
	ColorPickerRequest pendingColorPicker;
	int pendingColorTarget;
	/**
	 * Remains null when the license is Pro, because initAds then creates nothing. onCreate and
	 * onDestroy branch on that.
	 */
	com.google.ads.AdView adView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are loaded first because every following field read depends on prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		showGrid = prefs.getBoolean(PREF_KEY_SHOW_GRID, showGrid);
		showInfoBar = prefs.getBoolean(PREF_KEY_SHOW_INFO_BAR, showInfoBar);
		showHelpMessages = prefs.getBoolean(PREF_KEY_SHOW_HELP_MESSAGE, showHelpMessages);
		appBackgroundColor = prefs.getInt(PREF_KEY_APP_BACKGROUND_COLOR, appBackgroundColor);
		gridColor = prefs.getInt(PREF_KEY_GRID_COLOR, gridColor);
		gridWidth = prefs.getInt(PREF_KEY_GRID_WIDTH, gridWidth);
		gridHeight = prefs.getInt(PREF_KEY_GRID_HEIGHT, gridHeight);
		// Background colour of the current image; a missing key means white.
		currentBackgroundColor = prefs.getInt(PREF_KEY_CURRENT_BACKGROUND_COLOR, Color.WHITE);

		// Unlike the neighbouring settings, this flag is read through the license object rather
		// than straight from prefs.
		showPaletteSlots = IsoPixApplication.license.getBooleanPreference(prefs, PREF_KEY_SHOW_PALETTE_SLOTS, false);

		// On first run the default is computed and committed. Later reads, including the one in
		// onResume with its false fallback, then find a stored value.
		if (prefs.contains(PREF_KEY_SHOW_MOVE_ZOOM_BUTTONS))
			moveZoomButtonsShown = prefs.getBoolean(PREF_KEY_SHOW_MOVE_ZOOM_BUTTONS, false);
		else {
			// if no preference has been set yet, choose a default and store it:
			moveZoomButtonsShown = !hasMultitouch();
			prefs.edit().putBoolean(PREF_KEY_SHOW_MOVE_ZOOM_BUTTONS, moveZoomButtonsShown).commit();
		}

		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features and flags are changed before setContentView below, as Android requires
		// for requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int actualScreenheight = display.getHeight();
		int actualScreenwidth = display.getWidth();
		// The screen size is handed to Layout before the default image size is derived from
		// Layout.screenWidth and Layout.screenHeight.
		Layout.setScreenSize(actualScreenwidth, actualScreenheight);

		// The default side is the smaller of the two floorPowerOfTwo results, capped at 512, and
		// the image is square. For example, if both sides give 1024, the cap makes it 512.
		newImageWidth = Math.min(
				PowerOfTwo.floorPowerOfTwo(Layout.screenWidth),
				PowerOfTwo.floorPowerOfTwo(Layout.screenHeight)
		);
		if (newImageWidth > 512)
			newImageWidth = 512;
		newImageHeight = newImageWidth;
		// Stored sizes replace the computed default, so the computation only matters while the
		// keys are absent.
		newImageWidth = prefs.getInt(PREF_KEY_NEW_IMAGE_WIDTH, newImageWidth);
		newImageHeight = prefs.getInt(PREF_KEY_NEW_IMAGE_HEIGHT, newImageHeight);

		// These static values are set before IsoPixGame is created below.
		EditorScreen.canvasWidth = newImageWidth;
		EditorScreen.canvasHeight = newImageHeight;
		EditorScreen.backgroundColor = currentBackgroundColor;
		// Each launch starts with the label "untitled". refreshUi reads this key with the same
		// fallback.
		prefs.edit().putString(PREF_KEY_INFOBAR_FILENAME, "untitled").commit();

		rootLayout = new RelativeLayout(this);
		// create the libgdx view
		IsoPixGame libgdxsurface = new IsoPixGame(this);
		View view = initializeForView(libgdxsurface, false);
		rootLayout.addView(view);

		// add banner, if not Pro:
		initAds();

		// The root layout already holds the game view and, if created, the banner when it becomes
		// the content view.
		setContentView(rootLayout);
		if (showHelpMessages) {
			int offset1 = 0;
			// A second string id is added only when move/zoom buttons are shown; otherwise 0 goes
			// to showThrottledToast as secondMessageId.
			if (moveZoomButtonsShown) offset1 = StringResourceIds.toast_welcome_single_touch;
			showThrottledToast(StringResourceIds.toast_welcome, 8000, offset1);
		}

		// The delayed timer starts only when initAds produced no banner.
		if (adView == null) {
			new DelayedActionTimer(
					this,
					120000,
					60000).start();
		}

		// Both license activity hooks and the Flurry session calls are skipped when analytics are
		// disabled.
		if (!IsoPixApplication.analyticsDisabled)
			IsoPixApplication.license.onActivityCreate(this);
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the license hook and super.onDestroy.
		if (adView != null) adView.destroy();

		IsoPixApplication.license.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop under the same flag, so every started session is
		// ended.
		if (!IsoPixApplication.analyticsDisabled) com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!IsoPixApplication.analyticsDisabled) com.flurry.android.FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only these four flags and the background colour are written here. The grid colour and
		// size keys are left to the preference screen.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_KEY_CURRENT_BACKGROUND_COLOR, currentBackgroundColor);
		editor.putBoolean(PREF_KEY_SHOW_GRID, showGrid);
		editor.putBoolean(PREF_KEY_SHOW_INFO_BAR, showInfoBar);
		editor.putBoolean(PREF_KEY_SHOW_PALETTE_SLOTS, showPaletteSlots);
		editor.commit();

		// EditorScreen.colorPalette is null until the game has built its UI, so the palette can only be
		// saved after that.
		if (EditorScreen.colorPalette != null)
			saveColorButtons();

		// infoBar is null until the game has built its UI, so the filename is saved only after
		// that.
		if (EditorScreen.infoBar != null) saveInfoBarFilename();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If Exit was chosen, the activity finishes instead of re-reading preferences.
		if (terminating) {
			Log.d(TAG, "isTerminate at onResume()..." + isFinishing());
			finish();
		} else {
			// Re-read because IsoPixPreferenceActivity, opened by openPreferences, may have
			// changed these while this activity was paused.
			showGrid = prefs.getBoolean(PREF_KEY_SHOW_GRID, showGrid);
			showInfoBar = prefs.getBoolean(PREF_KEY_SHOW_INFO_BAR, showInfoBar);
			showPaletteSlots = IsoPixApplication.license.getBooleanPreference(prefs, PREF_KEY_SHOW_PALETTE_SLOTS, showPaletteSlots);
			// The fallback of true matches the field's initial value.
			showHelpMessages = prefs.getBoolean(PREF_KEY_SHOW_HELP_MESSAGE, true);
			currentBackgroundColor = prefs.getInt(PREF_KEY_CURRENT_BACKGROUND_COLOR, Color.WHITE);
			moveZoomButtonsShown = prefs.getBoolean(PREF_KEY_SHOW_MOVE_ZOOM_BUTTONS, false);
			// The bottom bar layout follows the move/zoom setting each time the activity resumes.
			if (moveZoomButtonsShown)
				EditorScreen.layoutWideBottomBar();
			else
				EditorScreen.layoutCompactBottomBar();
			// The palette is restored only after the settings above have been reloaded.
			// restoreColorButtons does nothing while EditorScreen.colorPalette is null.
			restoreColorButtons();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuRes.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title is rebuilt every time the menu opens, so it always offers the opposite of the
		// current grid state.
		MenuItem item = menu.findItem(IdRes.toggle_grid_menu_item);
		item.setTitle(getString(showGrid ? StringResourceIds.options_menu_hide_grid : StringResourceIds.options_menu_show_grid));

		// Without Pro, these items stay selectable but get a suffix; selecting them leads to
		// showProOnlyDialog instead of the feature.
		if (!IsoPixApplication.license.isPro()) {
			MenuItem cropMenuItem = menu.findItem(IdRes.change_image_canvas_size_menu_item);
			cropMenuItem.setTitle(getString(StringResourceIds.options_menu_change_image_canvas_size) + " " + getString(StringResourceIds.pro_only));
			MenuItem pasteMenuItem = menu.findItem(IdRes.paste_from_another_image_file);
			pasteMenuItem.setTitle(getString(StringResourceIds.options_menu_paste_from_another_image_file) + " " + getString(StringResourceIds.pro_only));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item matched here counts as handled; anything else goes to the superclass.
		boolean handled = true;
		int id = item.getItemId();
		if (id == IdRes.save_menu_item)
			showSaveImageBrowser();
		else if (id == IdRes.load_menu_item)
			showLoadImageBrowser();
		else if (id == IdRes.new_menu_item)
			showNewImageDialog();
		else if (id == IdRes.change_background_menu_item)
			showChangeBackgroundDialog();
		else if (id == IdRes.options_menu_menu_item)
			openPreferences();
		else if (id == IdRes.exit_menu_item) {
			// terminating is set before finish so that onResume, if reached, also finishes.
			// Marking the canvas busy happens only when it exists; otherwise the missing canvas is
			// reported silently.
			terminating = true;
			if (EditorScreen.imageCanvas != null) EditorScreen.imageCanvas.busy = true;
			else logException(new Exception("UI.canvas == null"));
			finish();
		} else if (id == IdRes.toggle_grid_menu_item) {
			showGrid = !showGrid;
			if (showGrid) {
				// The hint appears when help messages are on or zoom is below 4, and at least one
				// grid step is below GridOverlay.MAX_STEP. Because of short-circuiting, zoom is
				// read only when help messages are off. For example, with help off and zoom 8, no
				// toast is shown.
				if ((showHelpMessages || EditorScreen.imageCanvas.zoom < 4)
						&& (gridWidth < GridOverlay.MAX_STEP
						|| gridHeight < GridOverlay.MAX_STEP))
					Toast.makeText(this,
							getString(StringResourceIds.toast_grid_visible_only_when_zoomed),
							Toast.LENGTH_LONG).show();
			}
			// The panel learns the new state at once; the flag itself is persisted in onPause.
			colorButtonsPanel.setShowGrid(showGrid);
		} else if (id == IdRes.save_color_palette_menu_item) {
			showSavePaletteBrowser();
		} else if (id == IdRes.load_color_palette_menu_item) {
			showLoadPaletteBrowser();
		} else if (id == IdRes.change_image_canvas_size_menu_item) {
			if (IsoPixApplication.license.isPro())
				showCanvasSizeDialog();
			else
				showProOnlyDialog("change_image_canvas_size_menu_item");
		}
		else if (id == IdRes.paste_from_another_image_file) {
			if (IsoPixApplication.license.isPro())
				showPasteBrowser();
			else
				showProOnlyDialog("paste_from_another_image_file");
		} else
			handled = super.onOptionsItemSelected(item);

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// In every branch, a result other than RESULT_OK is ignored without a message.
		if (requestCode == REQUEST_LOAD_IMAGE) {
			if (resultCode == RESULT_OK) {
				Uri fileUri = i.getData();
				String path = fileUri.getPath();

				if (path != null && new File(path).exists()) {
					// On success this call also sets loadedImageWidth and loadedImageHeight, which
					// the next line passes on.
					byte[] rawImage = readImageBytesAsPng(path);
					if (rawImage != null) {
						imageLoader.loadImage(rawImage, loadedImageWidth, loadedImageHeight, currentBackgroundColor);
						rememberImagePath(path);
						// The label takes the text after the last slash: "/sdcard/a.png" gives
						// "a.png". A path without a slash gives lastIndexOf -1, so the whole path
						// is used.
						EditorScreen.infoBar.fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
						saveInfoBarFilename();
						Toast.makeText(this,
								getString(StringResourceIds.toast_image_loaded) + path,
								Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(this,
								getString(StringResourceIds.toast_image_loading_error),
								Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(this,
							getString(StringResourceIds.toast_image_loading_error),
							Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == REQUEST_SAVE_IMAGE) {
			if (resultCode == RESULT_OK) {
				Uri fileUri = i.getData();
				String path = fileUri.getPath();
				if (path == null)
					Toast.makeText(this,
							getString(StringResourceIds.toast_error_saving_image),
							Toast.LENGTH_LONG).show();
				else {
					// The check ignores case, so "pic.PNG" is kept as it is, while "pic" becomes
					// "pic.png".
					if (!path.toLowerCase().endsWith(".png")) path += ".png";

					// saveImage returns nothing, so the path is remembered and shown in the info
					// bar whether or not the write succeeds.
					imageSaver.saveImage(path);
					rememberImagePath(path);
					EditorScreen.infoBar.fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
					saveInfoBarFilename();
				}
			}
		} else if (requestCode == REQUEST_PASTE_IMAGE) {
			if (resultCode == RESULT_OK) {
				Uri fileUri = i.getData();
				String path = fileUri.getPath();

				if (path != null && new File(path).exists()) {
					// Unlike image loading, paste decoding compresses through the license object.
					byte[] rawImage = readImageBytesForPaste(path);
					if (rawImage != null) {
						// An image larger than the canvas only triggers a warning; the paste still
						// goes ahead with the full size.
						if (loadedImageWidth > EditorScreen.canvasWidth ||
								loadedImageHeight > EditorScreen.canvasHeight) {
							Toast.makeText(this,
									getString(StringResourceIds.toast_warning_loaded_image_to_paste_is_too_big),
									Toast.LENGTH_LONG).show();
						}
						pasteHandler.pasteImage(rawImage, loadedImageWidth, loadedImageHeight);
					} else
						Toast.makeText(this,
								getString(StringResourceIds.toast_image_loading_error),
								Toast.LENGTH_LONG).show();

				} else
					Toast.makeText(this,
							getString(StringResourceIds.toast_image_loading_error),
							Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == REQUEST_LOAD_PALETTE) {
			if (resultCode == RESULT_OK) {
				Uri fileUri = i.getData();
				String path = fileUri.getPath();
				if (path != null && new File(path).exists()) {
					// This returns true only after the palette colours were set and saved, so the
					// path is remembered only for a usable file.
					if (loadPaletteFromImage(path)) {
						rememberPalettePath(path);
						Toast.makeText(this,
								getString(StringResourceIds.toast_color_palette_loaded) + path,
								Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(this,
								getString(StringResourceIds.toast_color_palette_loading_error),
								Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(this,
							getString(StringResourceIds.toast_color_palette_loading_error),
							Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == REQUEST_SAVE_PALETTE) {
			if (resultCode == RESULT_OK) {
				Uri fileUri = i.getData();
				String path = fileUri.getPath();
				if (path == null)
					Toast.makeText(this,
							getString(StringResourceIds.toast_error_saving_color_palette),
							Toast.LENGTH_LONG).show();
				else {
					if (!path.toLowerCase().endsWith(".png")) path += ".png";

					// The palette path is remembered right after the call, without any success
					// check.
					paletteSaver.savePalette(path);
					rememberPalettePath(path);
				}
			}
		}
	}

	/**
	 * Splits the path into a directory that keeps its trailing slash and a filename. For example,
	 * "/sdcard/x.png" gives "/sdcard/" and "x.png". A path with no slash gives an empty directory,
	 * which becomes "/".
	 */
	private void rememberImagePath(String path) {
		String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
		path = path.substring(0, path.lastIndexOf("/") + 1);
		if (path.equals("")) path = "/";

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_LAST_USED_DIRECTORY, path);
		editor.putString(PREF_KEY_LAST_USED_FILENAME, filename);
		editor.commit();
	}

	/**
	 * Same split as rememberImagePath, but stored under the palette keys, so image and palette
	 * browsers remember separate places.
	 */
	private void rememberPalettePath(String path) {
		String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
		path = path.substring(0, path.lastIndexOf("/") + 1);
		if (path.equals("")) path = "/";

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_LAST_PALETTE_DIRECTORY, path);
		editor.putString(PREF_KEY_LAST_PALETTE_FILENAME, filename);
		editor.commit();
	}

	/**
	 * Makes the save browser offer the default filename again instead of the last one used.
	 */
	final void resetDefaultFilename() {
		prefs.edit()
				.putString(
						PREF_KEY_LAST_USED_FILENAME,
						getString(StringResourceIds.file_browser_text_default_filename))
				.commit();
	}

	final void initAds() {
		// The banner is created only once and only without Pro; a repeat call does nothing.
		if (!IsoPixApplication.license.isPro() && adView == null) {
			adView = new com.google.ads.AdView(this, com.google.ads.AdSize.BANNER, "YOUR_AD_UNIT_ID");
			adView.setGravity(Gravity.BOTTOM);
			AdRequest adRequest = new AdRequest();
			// With analytics disabled, the emulator and one named device are registered as test
			// devices for the request.
			if (IsoPixApplication.analyticsDisabled){
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
			}
			adView.loadAd(adRequest);

			// The layout rules place the banner at the top, centred horizontally, over the game
			// view added earlier.
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adView.setGravity(Gravity.TOP);
			rootLayout.addView(adView, bannerParams);
		}
	}

	public void showProOnlyDialog(String source) {
		// source is passed to ProUpgradeClickListener, which runs when the positive button is
		// pressed. The variable holds the dialog already shown.
		AlertDialog builder = new AlertDialog.Builder(this)
				.setMessage(getString(StringResourceIds.pro_only_option_summary) + "\n\n" +
						getString(StringResourceIds.pro_upgrade_summary))
				.setPositiveButton(StringResourceIds.get_pro, new ProUpgradeClickListener(this, this, source)).show();
	}

	private void saveColorButtons() {
		// Writes the count first, then each colorAt value in slot order, separated by commas: two
		// slots give "2,<c0>,<c1>".
		int infoCount = EditorScreen.colorPalette.size();
		String colorData = String.valueOf(infoCount);
		for (int i = 0; i < infoCount; i++) colorData += "," + EditorScreen.colorPalette.colorAt(i);
		prefs.edit().putString(PREF_KEY_COLOR_BUTTONS_COLORS, colorData).commit();
	}

	private void restoreColorButtons() {
		String colorData = prefs.getString(PREF_KEY_COLOR_BUTTONS_COLORS, "");
		// Nothing happens until the game has built its palette, or when nothing was ever saved.
		if (EditorScreen.colorPalette != null && !colorData.equals("")) {
			String[] data = colorData.split(",");
			try {
				int count = Integer.parseInt(data[0]);

				// The stored count is clamped to the palette's button count, so extra stored
				// colours are ignored.
				if (count > ColorPalette.MaxColorButtons.COUNT)
					count = ColorPalette.MaxColorButtons.COUNT;
				// Colours are applied only if the string holds at least count entries after the
				// count. For example, "3,a,b" splits into 3 parts, fewer than 4, so nothing is
				// applied.
				if (count + 1 <= data.length)
					for (int i = 1; i <= count; i++)
						EditorScreen.colorPalette.setColor(i - 1, Integer.parseInt(data[i]));
			} catch (NumberFormatException pExc) {
				pExc.printStackTrace();
			}
		}
	}

	final void saveInfoBarFilename() {
		prefs.edit().putString(PREF_KEY_INFOBAR_FILENAME, EditorScreen.infoBar.fileName).commit();
	}

	/**
	 * The game calls these setters to register its collaborators. Each field stays null until its
	 * setter runs.
	 */
	@Override
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void setPasteHandler(PasteHandler pasteHandler) {
		this.pasteHandler = pasteHandler;
	}

	@Override
	public void setToolListener(ToolListener toolListener) {
		this.toolListener = toolListener;
	}

	@Override
	public void setGridListener(GridListener gridListener) {
		this.gridListener = gridListener;
	}

	@Override
	public void setImageSaver(ImageSaver imageSaver) {
		this.imageSaver = imageSaver;
	}

	@Override
	public void setPaletteSaver(PaletteSaver paletteSaver) {
		this.paletteSaver = paletteSaver;
	}

	@Override
	public void setColorButtonsPanel(ColorButtonsPanel colorButtonsPanel) {
		this.colorButtonsPanel = colorButtonsPanel;
	}

	@Override
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	@Override
	public void setCanvasListener(CanvasListener canvasListener) {
		this.canvasListener = canvasListener;
	}

	@Override
	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Decodes the image file without dithering. The stream is closed even when decoding fails or
	 * runs out of memory; an undecodable file gives null.
	 */
	private static Bitmap decodeImageFile(File imageFile) throws IOException {
		FileInputStream fis = new FileInputStream(imageFile);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inDither = false;
		try {
			return BitmapFactory.decodeStream(fis, null, bitmapOptions);
		} finally {
			fis.close();
		}
	}

	/**
	 * Returns compressed bytes from the license's compressBitmap, or null when the file is
	 * missing, unreadable, fails to compress or runs out of memory.
	 */
	private byte[] readImageBytesForPaste(String imagePath) {
		byte[] result = null;

		File imageFile = new File(imagePath);
		if (imageFile.exists() && imageFile.canRead()) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeImageFile(imageFile);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (!IsoPixApplication.license.compressBitmap(bitmap, out)) {
					if (bitmap != null)
						bitmap.recycle();
				} else {
					// The dimensions are stored for onActivityResult, which reads them right after
					// this returns.
					loadedImageWidth = bitmap.getWidth();
					loadedImageHeight = bitmap.getHeight();

					bitmap.recycle();

					result = out.toByteArray();
				}
			} catch (OutOfMemoryError e) {
				if (bitmap != null)
					bitmap.recycle();

				// showToast goes through runOnUiThread, so it works here whichever thread decodes.
				showToast(getString(StringResourceIds.toast_out_of_memory));

				e.printStackTrace();
			} catch (Exception ex) {
				if (bitmap != null)
					bitmap.recycle();

				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads the file with the given path as a .png file.
	 *
	 * @param imagePath the path to the image file to read.
	 * @return the image bytes, or null on any error.
	 */
	private byte[] readImageBytesAsPng(String imagePath) {
		byte[] result = null;
		File imageFile = new File(imagePath);
		if (imageFile.exists() && imageFile.canRead()) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeImageFile(imageFile);

				// Force .png format:
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// If decoding returned null, this call throws a NullPointerException, which the
				// Exception catch below handles, leaving result null.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out)) {
					if (bitmap != null)
						bitmap.recycle();
				} else {
					// Set only on success, so a failed read leaves the values from the previous
					// decode.
					loadedImageWidth = bitmap.getWidth();
					loadedImageHeight = bitmap.getHeight();

					bitmap.recycle();

					result = out.toByteArray();
				}

			} catch (OutOfMemoryError e) {
				if (bitmap != null)
					bitmap.recycle();

				showToast(getString(StringResourceIds.toast_out_of_memory));

				e.printStackTrace();
			} catch (Exception ex) {
				if (bitmap != null)
					bitmap.recycle();

				ex.printStackTrace();
			}
		}
		return result;
	}

	public void showSaveImageBrowser() {
		Intent i = new Intent(this, ImageFileBrowserActivity.class);
		i.putExtra("filename_description", getString(StringResourceIds.file_browser_text_filename_description));
		i.putExtra("description", getString(StringResourceIds.text_save_an_image));
		i.putExtra("current_location", getString(StringResourceIds.file_browser_text_current_browsing_location));
		i.putExtra("go_back_to_the_parent_directory",
				getString(StringResourceIds.file_browser_text_go_back_to_the_parent_directory));
		i.putExtra("save_button_text", getString(StringResourceIds.file_browser_text_save_button));
		i.putExtra("is_save_mode", true);

		// The start directory falls back in order: the last used directory if it is a readable
		// directory, then the external storage root if usable, then "/".
		String path = "/";
		// Save browsers pass true here, while load and paste browsers pass false.
		if (FileIOUtility.isExternalStorageUsable(true, ""))
			path = Environment.getExternalStorageDirectory() + "/";

		String lastUsedPath = prefs.getString(PREF_KEY_LAST_USED_DIRECTORY, "");

		if (!lastUsedPath.equals("") &&
				new File(lastUsedPath).isDirectory() && new File(lastUsedPath).canRead())
			path = lastUsedPath;

		String defaultFilename = getString(StringResourceIds.file_browser_text_default_filename);

		// The stored name, which resetDefaultFilename may set, takes precedence over the default
		// string.
		String lastUsedFilename = prefs.getString(PREF_KEY_LAST_USED_FILENAME, "");

		if (!lastUsedFilename.equals(""))
			defaultFilename = lastUsedFilename;

		i.putExtra("home_directory", path);
		i.putExtra("default_filename", defaultFilename);

		startActivityForResult(i, REQUEST_SAVE_IMAGE);
	}

	public void showLoadImageBrowser() {
		Intent i = new Intent(this, ImageFileBrowserActivity.class);
		i.putExtra("description", getString(StringResourceIds.text_load_an_image));
		i.putExtra("current_location", getString(StringResourceIds.file_browser_text_current_browsing_location));
		i.putExtra("go_back_to_the_parent_directory",
				getString(StringResourceIds.file_browser_text_go_back_to_the_parent_directory));
		i.putExtra("save_button_text", getString(StringResourceIds.file_browser_text_save_button));
		i.putExtra("is_save_mode", false);

		// Same directory choice as the save browser, but no default filename is sent, since load
		// mode does not name a file.
		String path = "/";
		if (FileIOUtility.isExternalStorageUsable(false, ""))
			path = Environment.getExternalStorageDirectory() + "/";

		String lastUsedPath = prefs.getString(PREF_KEY_LAST_USED_DIRECTORY, "");

		if (!lastUsedPath.equals("") &&
				new File(lastUsedPath).isDirectory() && new File(lastUsedPath).canRead())
			path = lastUsedPath;

		i.putExtra("home_directory", path);

		startActivityForResult(i, REQUEST_LOAD_IMAGE);
	}

	/**
	 * Builds the palette from the distinct pixel colours of an image and saves it. It returns
	 * false when the file cannot be read or decoded, or memory runs out.
	 */
	private boolean loadPaletteFromImage(String imagePath) {
		boolean result = false;
		File imageFile = new File(imagePath);
		if (imageFile.exists() && imageFile.canRead()) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeImageFile(imageFile);
				final int w = bitmap.getWidth();
				final int h = bitmap.getHeight();

				// A LinkedHashSet keeps first-seen order while dropping repeats. Colours therefore
				// fill slots in row-major order of their first appearance.
				Set<Integer> colors = new LinkedHashSet<Integer>();
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						// The break leaves only the inner loop, but once 18 colours are collected
						// every later row breaks at once, so no more are added.
						if (colors.size() >= 18)
							break;

						int color = bitmap.getPixel(x, y);

						// ARGB -> RGBA:
						int newColor = ((0xff000000 & color) >>> 24) | ((0x00ffffff & color) << 8);
						colors.add(newColor);
					}
				}

				int buttonColorCount;
				int colorsSize = colors.size();
				// Clamped again so an 18-colour set cannot exceed the palette's button count.
				if (colorsSize > ColorPalette.MaxColorButtons.COUNT)
					buttonColorCount = ColorPalette.MaxColorButtons.COUNT;
				else
					buttonColorCount = colors.size();

				Object[] indexedColors = colors.toArray();
				for (int c = 0; c < buttonColorCount; c++)
					EditorScreen.colorPalette.setColor(c, (Integer) indexedColors[c]);
				for (int c = buttonColorCount; c < ColorPalette.MaxColorButtons.COUNT; c++) {
				}

				// The new palette is persisted at once, so it survives a restart even without a
				// pause.
				saveColorButtons();

				bitmap.recycle();
				result = true;

			} catch (OutOfMemoryError e) {
				if (bitmap != null)
					bitmap.recycle();
				showToast(getString(StringResourceIds.toast_out_of_memory));
				e.printStackTrace();
			} catch (Exception ex) {
				if (bitmap != null)
					bitmap.recycle();

				ex.printStackTrace();
			}
		}
		return result;
	}

	private void showCanvasSizeDialog() {
		// The fields are prefilled with the current canvas size; ResizeClickListener acts on OK.
		final Dialog newImageDialog = new Dialog(this);
		newImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newImageDialog.setContentView(LayoutRes.change_image_canvas_size_dialog);
		newImageDialog.setTitle(StringResourceIds.dialog_title_create_new_image);
		newImageDialog.setCancelable(true);
		((EditText) newImageDialog.findViewById(IdRes.width_edit_text))
				.setText(Integer.toString(EditorScreen.canvasWidth));
		((EditText) newImageDialog.findViewById(IdRes.height_edit_text))
				.setText(Integer.toString(EditorScreen.canvasHeight));

		View changeColorButton = newImageDialog.findViewById(IdRes.ok_button);
		changeColorButton.setOnClickListener(new ResizeClickListener(this, newImageDialog));

		View cancelButton =
				newImageDialog.findViewById(IdRes.cancel_button);

		cancelButton.setOnClickListener(new DismissClickListener(this, newImageDialog));

		newImageDialog.show();
	}

	private void showPasteBrowser() {
		Intent i = new Intent(this, ImageFileBrowserActivity.class);
		i.putExtra("description", getString(StringResourceIds.text_load_an_image_to_paste_from));
		i.putExtra("current_location", getString(StringResourceIds.file_browser_text_current_browsing_location));
		i.putExtra("go_back_to_the_parent_directory",
				getString(StringResourceIds.file_browser_text_go_back_to_the_parent_directory));
		i.putExtra("save_button_text", getString(StringResourceIds.file_browser_text_save_button));
		i.putExtra("is_save_mode", false);

		// Paste uses the same last-used image directory as loading, not a separate setting.
		String path = "/";
		if (FileIOUtility.isExternalStorageUsable(false, ""))
			path = Environment.getExternalStorageDirectory() + "/";

		String lastUsedPath = prefs.getString(PREF_KEY_LAST_USED_DIRECTORY, "");

		if (!lastUsedPath.equals("") &&
				new File(lastUsedPath).isDirectory() && new File(lastUsedPath).canRead())
			path = lastUsedPath;

		i.putExtra("home_directory", path);

		startActivityForResult(i, REQUEST_PASTE_IMAGE);
	}

	public void showNewImageDialog() // REFACTOR: remove views duplication from these dialogs
	{
		// A one-element array lets the colour chooser listener change the chosen colour and the OK
		// listener read it. The stored value is the last colour chosen for new images.
		final int[] backgroundColor = new int[]{prefs.getInt(PREF_KEY_NEW_IMAGE_BACKGROUND_COLOR, Color.WHITE)};

		final Dialog newImageDialog = new Dialog(this);
		newImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newImageDialog.setContentView(LayoutRes.new_image_dialog);
		newImageDialog.setTitle(StringResourceIds.dialog_title_create_new_image);
		newImageDialog.setCancelable(true);
		newImageDialog.findViewById(IdRes.dimensions_block).setVisibility(View.VISIBLE);

		// A stored 0, which is fully transparent, is shown as white with the transparent box
		// ticked, since a transparent swatch would be invisible.
		if (backgroundColor[0] == 0) {
			backgroundColor[0] = Color.WHITE;
			((CheckBox) newImageDialog.findViewById(IdRes.transparent_background_check_box)).setChecked(true);
		}
		newImageDialog.findViewById(IdRes.background_color_image_view).setBackgroundColor(backgroundColor[0]);

		((EditText) newImageDialog.findViewById(IdRes.width_edit_text))
				.setText(Integer.toString(prefs.getInt(PREF_KEY_NEW_IMAGE_WIDTH, newImageWidth)));
		((EditText) newImageDialog.findViewById(IdRes.height_edit_text))
				.setText(Integer.toString(prefs.getInt(PREF_KEY_NEW_IMAGE_HEIGHT, newImageHeight)));

		// On screens under 300 pixels tall, padding, separators and swatch margins are removed so
		// the dialog fits.
		if (Layout.screenHeight < 300) {
			(newImageDialog.findViewById(IdRes.dialog_layout)).setPadding(0, 0, 0, 0);
			(newImageDialog.findViewById(IdRes.separator_one)).setVisibility(View.GONE);
			(newImageDialog.findViewById(IdRes.separator_two)).setVisibility(View.GONE);
			(newImageDialog.findViewById(IdRes.separator_three)).setVisibility(View.GONE);
			LinearLayout.LayoutParams colorLayoutParams = (LinearLayout.LayoutParams) (newImageDialog
					.findViewById(IdRes.background_color_image_view)).getLayoutParams();
			colorLayoutParams.setMargins(0, 0, 0, 0);
			(newImageDialog.findViewById(IdRes.background_color_image_view)).setLayoutParams(colorLayoutParams);
		}

		View changeColorButton = newImageDialog.findViewById(IdRes.change_color_button);
		changeColorButton.setOnClickListener(new ColorChooserClickListener(this, backgroundColor, newImageDialog));

		View okButton =
				newImageDialog.findViewById(IdRes.ok_button);
		okButton
				.setOnClickListener(new CanvasSizeOkListener(this, newImageDialog, backgroundColor));

		View cancelButton =
				newImageDialog.findViewById(IdRes.cancel_button);

		cancelButton.setOnClickListener(new CancelClickListener(this, newImageDialog));

		newImageDialog.show();
	}

	public void showSavePaletteBrowser() {
		Intent i = new Intent(this, ImageFileBrowserActivity.class);
		i.putExtra("filename_description", getString(StringResourceIds.file_browser_text_color_palette_filename_description));
		i.putExtra("description", getString(StringResourceIds.text_save_a_color_palette));
		i.putExtra("current_location", getString(StringResourceIds.file_browser_text_current_browsing_location));
		i.putExtra("go_back_to_the_parent_directory",
				getString(StringResourceIds.file_browser_text_go_back_to_the_parent_directory));
		i.putExtra("save_button_text", getString(StringResourceIds.file_browser_text_save_button));
		i.putExtra("is_save_mode", true);

		String path = "/";
		if (FileIOUtility.isExternalStorageUsable(true, ""))
			path = Environment.getExternalStorageDirectory() + "/";

		// Palette browsers use their own directory and filename keys, set by rememberPalettePath.
		String lastUsedPath = prefs.getString(PREF_KEY_LAST_PALETTE_DIRECTORY, "");

		if (!lastUsedPath.equals("") &&
				new File(lastUsedPath).isDirectory() && new File(lastUsedPath).canRead())
			path = lastUsedPath;

		String defaultFilename = getString(StringResourceIds.file_browser_text_color_palette_default_filename);

		String lastUsedFilename = prefs.getString(PREF_KEY_LAST_PALETTE_FILENAME, "");

		if (!lastUsedFilename.equals(""))
			defaultFilename = lastUsedFilename;

		i.putExtra("home_directory", path);
		i.putExtra("default_filename", defaultFilename);

		startActivityForResult(i, REQUEST_SAVE_PALETTE);
	}

	public void showLoadPaletteBrowser() {
		Intent i = new Intent(this, ImageFileBrowserActivity.class);
		i.putExtra("description", getString(StringResourceIds.text_load_a_color_palette));
		i.putExtra("current_location", getString(StringResourceIds.file_browser_text_current_browsing_location));
		i.putExtra("go_back_to_the_parent_directory",
				getString(StringResourceIds.file_browser_text_go_back_to_the_parent_directory));
		i.putExtra("save_button_text", getString(StringResourceIds.file_browser_text_save_button));
		i.putExtra("is_save_mode", false);

		String path = "/";
		if (FileIOUtility.isExternalStorageUsable(false, ""))
			path = Environment.getExternalStorageDirectory() + "/";

		String lastUsedPath = prefs.getString(PREF_KEY_LAST_PALETTE_DIRECTORY, "");

		if (!lastUsedPath.equals("") &&
				new File(lastUsedPath).isDirectory() && new File(lastUsedPath).canRead())
			path = lastUsedPath;

		i.putExtra("home_directory", path);

		startActivityForResult(i, REQUEST_LOAD_PALETTE);
	}

	public void showChangeBackgroundDialog() {
		// Starts from the current image background and reuses the new-image layout with the size
		// block hidden.
		final int[] backgroundColor = new int[]{currentBackgroundColor};

		final Dialog newImageDialog = new Dialog(this);
		newImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newImageDialog.setContentView(LayoutRes.new_image_dialog);
		newImageDialog.setTitle(StringResourceIds.dialog_title_change_background_color);
		newImageDialog.setCancelable(true);
		newImageDialog.findViewById(IdRes.dimensions_block).setVisibility(View.GONE);

		// Same transparent handling as showNewImageDialog: 0 is shown as white with the box
		// ticked.
		if (backgroundColor[0] == 0) {
			backgroundColor[0] = Color.WHITE;
			((CheckBox) newImageDialog.findViewById(IdRes.transparent_background_check_box))
					.setChecked(true);
		}
		newImageDialog.findViewById(IdRes.background_color_image_view).setBackgroundColor(backgroundColor[0]);

		View changeColorButton = newImageDialog.findViewById(IdRes.change_color_button);
		changeColorButton.setOnClickListener(new ColorPickerClickListener(this, backgroundColor, newImageDialog));

		View okButton =
				newImageDialog.findViewById(IdRes.ok_button);
		okButton
				.setOnClickListener(new BackgroundColorClickListener(this, newImageDialog, backgroundColor));

		View cancelButton =
				newImageDialog.findViewById(IdRes.cancel_button);

		cancelButton.setOnClickListener(new DismissClickListener2(this, newImageDialog));

		newImageDialog.show();
	}

	@Override
	public void openColorPicker(int target, ColorPickerRequest requester) {
		// Only records the request and posts a message. showColorPicker later reads these two
		// fields, so both are set before the message is sent.
		pendingColorPicker = requester;
		pendingColorTarget = target;
		uiHandler.sendEmptyMessage(ToastKind.OPEN_COLOR_PICKER_DIALOG.ordinal());
	}

	public void showColorPicker() {
		// The dialog is sized to the content view's current width and height. Its result goes back
		// through ToolListenerAdapter to the stored requester.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(IsoPixActivity.this,
				new ToolListenerAdapter(IsoPixActivity.this, pendingColorPicker),
				pendingColorTarget,
				getWindow().getDecorView().findViewById(android.R.id.content).getWidth(),
				getWindow().getDecorView().findViewById(android.R.id.content).getHeight());
		colorPickerDialog.show();
	}

	@Override
	public void saveImage(byte[] toSave, final String fileAbsolutePath) {
		// Images use the same write path as palettes and differ only in toast texts.
		saveImageOrPalette(toSave, fileAbsolutePath, false);
	}

	/**
	 * Decodes the given bytes and writes them as PNG; PNG ignores the quality value. A null array,
	 * an unopenable path, a failed compression or a failed close each show an error toast. The success toast appears
	 * only after the stream has closed.
	 */
	@Override
	public void saveImageOrPalette(byte[] toSave,
								   final String fileAbsolutePath,
								   boolean forPalette) {

		if (toSave == null)
			showToast(getString((forPalette ?
					StringResourceIds.toast_error_saving_color_palette
					: StringResourceIds.toast_error_saving_image)));
		else {
			final Bitmap bitmap = BitmapFactory.decodeByteArray(toSave, 0, toSave.length);
			OutputStream fOut = null;
			boolean written;
			try {
				fOut = new FileOutputStream(fileAbsolutePath);
				written = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);

			} catch (FileNotFoundException pExc) {
				pExc.printStackTrace();
				showToast(getString((forPalette ?
						StringResourceIds.toast_error_saving_color_palette
						: StringResourceIds.toast_error_saving_image)));
				// Returning here skips the close step, so no success toast appears after an open
				// failure.
				return;
			}

			// Closing is what flushes the file, so a failed close counts as a failed save, as does
			// a failed compression.
			try {
				if (fOut != null) fOut.close();
				if (!written) throw new IOException("PNG compression failed");
			} catch (IOException pExc) {
				pExc.printStackTrace();
				showToast(getString((forPalette ?
						StringResourceIds.toast_error_saving_color_palette
						: StringResourceIds.toast_error_saving_image)));
				return;
			}

			showToast(getString((forPalette ?
					StringResourceIds.toast_color_palette_saved
					: StringResourceIds.toast_image_saved))
					+ fileAbsolutePath);
		}
	}

	void showToast(String message) {
		// Uses runOnUiThread so game-thread callers can show toasts.
		showToastOnUiThread(message, Toast.LENGTH_LONG);
	}

	void showToastOnUiThread(String message, int duration) {
		runOnUiThread(new ToastTask(this, message, duration));
	}

	void showToastById(int messageId) {
		// Tool hints last 2000 ms, carry no second message, and share the throttle.
		showThrottledToast(messageId, 2000, 0);
	}

	/**
	 * Avoids flooding the UI with too many toasts by rate-limiting them.
	 */
	void showThrottledToast(int messageId, int duration, int secondMessageId) {
		// A toast shows only while help messages are on, and when its id differs from the last one
		// or more than 6000 ms have passed. For example, the same id at 0 ms and 4000 ms shows
		// once; at 7000 ms it shows again. A suppressed call does not reset the timer.
		if (showHelpMessages && (messageId != lastToastId || System.currentTimeMillis() > lastToastTime + TOAST_INTERVAL_MS)) {
			lastToastTime = System.currentTimeMillis();
			lastToastId = messageId;
			runOnUiThread(new LongToastTask(this, messageId, duration, secondMessageId));
		}
	}

	public void openPreferences() {
		Intent preferenceActivityIntent = new Intent(this, IsoPixPreferenceActivity.class);
		startActivity(preferenceActivityIntent);
	}

	@Override
	public void showPenToolToast() {
		showToastById(StringResourceIds.toast_pen_tool);
	}

	@Override
	public void showEraserToolToast() {
		showToastById(StringResourceIds.toast_eraser_tool);
	}

	@Override
	public void showFillToolToast() {
		showToastById(StringResourceIds.toast_fill_tool);
	}

	@Override
	public void showLineShapeToolToast() {
		showToastById(StringResourceIds.toast_line_shape_tool);
	}

	@Override
	public void showSelectionToolToast() {
		showToastById(StringResourceIds.toast_selection_tool);
	}

	@Override
	public void showMoveToolToast() {
		showToastById(StringResourceIds.toast_move_tool);
	}

	@Override
	public void showDisabledMoveToolToast() {
		showToastById(StringResourceIds.toast_disabled_move_tool);
	}

	@Override
	public void showColorButtonToast() {
		showToastById(StringResourceIds.toast_color_button);
	}

	@Override
	public void showUndoToast() {
		showToastById(StringResourceIds.toast_undo);
	}

	@Override
	public void showCopyToast() {
		showToastById(StringResourceIds.toast_copy);
	}

	@Override
	public void showCutToast() {
		showToastById(StringResourceIds.toast_cut);
	}

	@Override
	public void showColorDropperToast() {
		showToastById(StringResourceIds.toast_color_dropper);
	}

	@Override
	public void showMoveButtonToast() {
		showToastById(StringResourceIds.toast_move_button);
	}

	@Override
	public void onStorageError() {
		showToast(getString(StringResourceIds.toast_error_resuming));
	}

	@Override
	public void showImageLoadError() {
		showToast(getString(StringResourceIds.toast_image_loading_error));
	}

	@Override
	public void restoreColorButtonColors() {
		restoreColorButtons();
	}

	@Override
	public void saveColorButtonColors() {
		saveColorButtons();
	}

	@Override
	public void setCanvasSize(int width, int height, int backgroundColor) {
		// The background field changes at once on the calling thread. The rest of the work is
		// posted to the UI thread as SaveImageSettingsTask.
		currentBackgroundColor = backgroundColor;
		runOnUiThread(new SaveImageSettingsTask(this, backgroundColor, width, height));
	}

	@Override
	public void refreshUi() {
		// Zoom is shown as a percentage: zoom 4 gives 400. The filename comes from the key written
		// by saveInfoBarFilename.
		EditorScreen.infoBar
				.setLabelOptions(prefs.getString(PREF_KEY_INFOBAR_FILENAME, "untitled"),
						Integer.valueOf(EditorScreen.canvasWidth),
						Integer.valueOf(EditorScreen.canvasHeight),
						Integer.valueOf(EditorScreen.imageCanvas.zoom * 100));
	}

	@Override
	public String getAppStorageDirectory() {
		// The storage directory is kept as a preference by FileCacheUtils; setStorageDirectory
		// writes the same setting.
		return FileCacheUtils.getCacheDirPreference(this);
	}

	@Override
	public String getCacheDirectory() {
		return FileCacheUtils.getCacheDir(this, CACHE_DIRECTORY_NAME);
	}

	@Override
	public void setStorageDirectory(String path) {
		FileCacheUtils.setCacheDirPreference(this, path);
	}

	@Override
	public void onLoaded() {
		// The cache is cleared once the game reports it has loaded.
		FileCacheUtils.clearCache(this);
	}

	@Override
	public void openMenu() {
		// Opening the options menu must happen on the UI thread, so the call is posted there.
		runOnUiThread(new OpenOptionsMenuTask(this));
	}

	public boolean hasMultitouch() {
		// The null check covers a failed static initialisation; multitouch then counts as absent.
		return multitouchChecker != null && multitouchChecker.hasMultitouch(this);
	}

	@Override
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public boolean isMoveZoomButtonsShown() {
		return moveZoomButtonsShown;
	}

	@Override
	public void logException(final Exception error) {
		// The exception is reported through ACRA without crashing the app.
		ACRA.getErrorReporter().handleSilentException(error);
	}

	@Override
	public boolean isShowGrid() {
		return showGrid;
	}

	@Override
	public boolean isShowInfoBar() {
		return showInfoBar;
	}

	@Override
	public int getGridColor() {
		// Re-read on every call through the license object, so changes made on the preference
		// screen take effect without a restart. The field is updated as a side effect.
		gridColor = IsoPixApplication.license.getIntPreference(prefs, PREF_KEY_GRID_COLOR, 0xff191919);
		return gridColor;
	}

	@Override
	public int getGridWidth() {
		// Same re-read pattern; a missing key gives a grid step of 1.
		gridWidth = IsoPixApplication.license.getIntPreference(prefs, PREF_KEY_GRID_WIDTH, 1);
		return gridWidth;
	}

	@Override
	public int getGridHeight() {
		gridHeight = IsoPixApplication.license.getIntPreference(prefs, PREF_KEY_GRID_HEIGHT, 1);
		return gridHeight;

	}

	@Override
	public int getAppBackgroundColor() {
		// The fallback literal matches the field initialiser.
		appBackgroundColor = IsoPixApplication.license.getIntPreference(prefs, PREF_KEY_APP_BACKGROUND_COLOR, 0xff333333);
		return appBackgroundColor;
	}

	@Override
	public boolean isShowPaletteSlots() {
		return showPaletteSlots;
	}

	@Override
	public boolean hasFullPalette() {
		// The full palette is tied directly to the Pro license.
		return IsoPixApplication.license.isPro();
	}
}

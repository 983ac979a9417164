package com.renvetor.isopix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.OutputStream;

/**
 * The edition of the app (IsoPixApplication.license): whether it is pro, and the places where the
 * pro and the free edition behave differently.
 */
public interface License {
	/**
	 * The answer can change while the app runs, as ProLicense shows, so it is read at each use and
	 * not cached.
	 */
	boolean isPro();

	/**
	 * The stored value of a pro-only boolean setting; the free edition keeps the default.
	 */
	boolean getBooleanPreference(SharedPreferences prefs, String key, boolean defaultValue);

	/**
	 * The stored value of a pro-only int setting; the free edition keeps the default.
	 */
	int getIntPreference(SharedPreferences prefs, String key, int defaultValue);

	/**
	 * Called from the editor's onCreate; starts the license check.
	 */
	void onActivityCreate(Activity activity);

	/**
	 * Called from the editor's onDestroy; ends the license check.
	 */
	void onActivityDestroy();

	/**
	 * Encodes the bitmap to be pasted into the stream; false when it was not encoded.
	 */
	boolean compressBitmap(Bitmap bitmap, OutputStream out);

	/**
	 * The number in a dimension box (an EditText) of the canvas size dialog.
	 *
	 * @throws NumberFormatException when there is no valid number
	 */
	int parseDimension(View editText);

	/**
	 * Shows a slider's value in its number box.
	 */
	void setProgressText(EditText text, int progress);

	/**
	 * Enables or disables a number box of the color dialog's slider tabs.
	 */
	void prepareEditText(EditText text);

	/**
	 * Enables or disables a bar of the color dialog's slider tabs.
	 */
	void prepareSeekBar(SeekBar bar);
}

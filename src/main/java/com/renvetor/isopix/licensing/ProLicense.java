package com.renvetor.isopix.licensing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.renvetor.isopix.License;

import java.io.OutputStream;

/**
 * The paid edition. Each start of the editor asks the licence server whether the user holds a
 * licence. Until the answer arrives the app counts as pro; a refusal turns
 * it into the free edition, and allow, the answer for a held licence, makes it pro again. The
 * answers arrive on the main thread.
 */
public class ProLicense implements License, LicenseCheckerCallback {
	/**
	 * volatile, so threads other than the main thread see the latest answer.
	 */
	private volatile boolean pro = true;
	private LicenseChecker checker;

	@Override
	public boolean isPro() {
		return pro;
	}

	@Override
	public void allow() {
		pro = true;
	}

	@Override
	public void dontAllow() {
		pro = false;
	}

	@Override
	public void onActivityCreate(Activity activity) {
		// Each create makes a new checker and a new check; the field holds only the latest.
		checker = new LicenseChecker();
		checker.checkAccess(this);
	}

	@Override
	public void onActivityDestroy() {
		// Null when destroy comes twice or before any create.
		if (checker != null) {
			checker.onDestroy();
			checker = null;
		}
	}

	@Override
	public boolean getBooleanPreference(SharedPreferences prefs, String key, boolean defaultValue) {
		// The free edition ignores stored values, so a refused licence falls back to the defaults.
		return pro ? prefs.getBoolean(key, defaultValue) : defaultValue;
	}

	@Override
	public int getIntPreference(SharedPreferences prefs, String key, int defaultValue) {
		return pro ? prefs.getInt(key, defaultValue) : defaultValue;
	}

	/**
	 * Pasting is pro-only: the free edition encodes nothing, so the paste fails.
	 */
	@Override
	public boolean compressBitmap(Bitmap bitmap, OutputStream out) {
		if (!pro) {
			return false;
		}
		// A false from compress also makes the paste fail.
		return bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out);
	}

	/**
	 * Changing the canvas size is pro-only: in the free edition no dimension is valid.
	 */
	@Override
	public int parseDimension(View editText) {
		if (!pro) {
			throw new NumberFormatException("changing the canvas size needs the pro edition");
		}
		// Empty or non-numeric text also throws NumberFormatException, as the interface states.
		return Integer.parseInt(((EditText) editText).getText().toString());
	}

	/**
	 * The number box follows the user's drags of the bar. The free edition disables the bars
	 * (prepareSeekBar), so no drag reaches this there.
	 */
	@Override
	public void setProgressText(EditText text, int progress) {
		text.setText(String.valueOf(progress));
	}

	/**
	 * The slider tabs are pro-only: the free edition shows their values but disables the boxes.
	 */
	@Override
	public void prepareEditText(EditText text) {
		// Focus is removed too, so the keyboard cannot edit a disabled box.
		text.setEnabled(pro);
		text.setFocusable(pro);
		text.setFocusableInTouchMode(pro);
	}

	@Override
	public void prepareSeekBar(SeekBar bar) {
		bar.setEnabled(pro);
	}
}

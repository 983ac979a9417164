/*
 * Opens a dialog on a preference tap, titled with the instructions string and showing their text,
 * with a single OK button that only closes it.
 */
package com.renvetor.isopix;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * Shows the instructions for using the editor.
 */
class InstructionsClickListener implements Preference.OnPreferenceClickListener {
	final IsoPixPreferenceActivity activity;

	InstructionsClickListener(IsoPixPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(activity)
				.setTitle(StringResourceIds.instructions)
				.setMessage(activity.getString(StringResourceIds.instructions_content))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		// True tells the preference framework that the click was handled.
		return true;
	}
}

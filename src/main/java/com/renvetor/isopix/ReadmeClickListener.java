/*
 * Opens a dialog on a preference tap with the readme text and the change log joined by a blank
 * line, with a single OK button that only closes it.
 */
package com.renvetor.isopix;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * Shows the readme followed by the change log.
 */
class ReadmeClickListener implements Preference.OnPreferenceClickListener {
	final IsoPixPreferenceActivity activity;

	ReadmeClickListener(IsoPixPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(activity)
				.setTitle(StringResourceIds.readme)
				.setMessage(activity.getString(StringResourceIds.readme_content) + "\n\n"
						+ activity.getString(StringResourceIds.changelog_content))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		// True tells the preference framework that the click was handled.
		return true;
	}
}

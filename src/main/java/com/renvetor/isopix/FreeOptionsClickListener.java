package com.renvetor.isopix;

import android.app.AlertDialog;
import android.preference.Preference;

import com.renvetor.common.GetProClickListener;

/**
 * The free edition's stand-in entries for the pro options: a tap shows the pro-only notice with
 * a button to the pro package's store page, as the editor does for its pro-only menu items.
 */
class FreeOptionsClickListener implements Preference.OnPreferenceClickListener {
	final IsoPixPreferenceActivity activity;

	FreeOptionsClickListener(IsoPixPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The dialog only offers the store page; tapping the entry changes no setting.
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(StringResourceIds.pro_only_option_summary) + "\n\n"
						+ activity.getString(StringResourceIds.pro_upgrade_summary))
				.setPositiveButton(StringResourceIds.get_pro, new GetProClickListener(null, activity))
				.show();
		// True marks the click handled.
		return true;
	}
}

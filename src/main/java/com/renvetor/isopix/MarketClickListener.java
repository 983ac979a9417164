package com.renvetor.isopix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.renvetor.common.CopyLinkClickListener;
import com.renvetor.common.GetProClickListener;

/**
 * Opens the entry's link (a store page or a web page). A market link that no app opens is
 * retried as the web store address; when nothing opens the link, it is shown with a copy button.
 */
class MarketClickListener implements Preference.OnPreferenceClickListener {
	final IsoPixPreferenceActivity activity;
	final String link;

	MarketClickListener(IsoPixPreferenceActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (open(link)) {
			return true;
		}
		// A web link is already in its last form, so it is not tried twice.
		String webLink = link.replace("market://details?id=", "http://market.android.com/details?id=");
		if (!webLink.equals(link) && open(webLink)) {
			return true;
		}

		// The copy button is the same one the color picker's upgrade dialog offers.
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(StringResourceIds.link_cannot_be_opened_dialog_text)
						+ "\n" + webLink)
				.setPositiveButton(StringResourceIds.link_cannot_be_opened_dialog_copy_button_text,
						new CopyLinkClickListener(new GetProClickListener(null, activity), webLink))
				.show();
		// The dialog shows the web form, which a browser can open once copied.
		return true;
	}

	/**
	 * Returns false only when no activity handles the address; other exceptions propagate.
	 */
	private boolean open(String address) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}

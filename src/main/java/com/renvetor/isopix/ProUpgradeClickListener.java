/*
 * Sends the user to the pro store listing when its dialog button is pressed. It starts a view
 * intent for the chosen link and retries with the http form if no activity takes it. As a last
 * resort it shows an alert with the URL and a button that copies it via ClipboardCopyListener.
 */
package com.renvetor.isopix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ProUpgradeClickListener implements DialogInterface.OnClickListener {
	final IsoPixActivity activity;
	final Context context;
	
	final String analyticsTag;
	
	ProUpgradeClickListener(IsoPixActivity activity, Context context,
			String analyticsTag) {
		this.activity = activity;
		this.context = context;
		this.analyticsTag = analyticsTag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String packageLink = "market://details?id=com.renvetor.isopix.pro";
		Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageLink));
		
		if (context.getPackageManager().queryIntentActivities(testIntent, 0).size() == 0) {
			packageLink = "http://market.android.com/details?id=com.renvetor.isopix.pro";
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(packageLink));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When the link is already the http form the replace changes nothing, so the retry
			// uses the same URL, started from the activity instead of the context.
			intent.setData(
					Uri.parse(packageLink.replace("market://details?id=",
							"http://market.android.com/details?id=")));
			
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				String fallbackUrl = packageLink.replace("market://details?id=",
						"http://market.android.com/details?id=");
				
				new AlertDialog.Builder(context).setMessage(
						activity.getString(StringResourceIds.link_cannot_be_opened_dialog_text) 
						+ "\n" + fallbackUrl).setPositiveButton(
								StringResourceIds.link_cannot_be_opened_dialog_copy_button_text, 
								new ClipboardCopyListener(ProUpgradeClickListener.this, fallbackUrl)).show();
			}
		}
		// Logged after every outcome, including the copy alert, with the caller's analyticsTag in
		// the event name.
		if (!IsoPixApplication.analyticsDisabled) {
			com.flurry.android.FlurryAgent.logEvent(
					"IsoPixActivity," + analyticsTag + ",showProAdDialog,getPro");
		}
	}
}

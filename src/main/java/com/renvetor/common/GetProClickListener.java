/*
 * Opens the store page for the upgraded app when the user confirms, falling back step by step. It
 * first checks whether any activity handles the market: URI and switches to the web address if
 * none does. If starting the activity still fails, it retries with the web address, and if that
 * fails as well it shows the link in a dialog with a copy button backed by CopyLinkClickListener.
 */
package com.renvetor.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renvetor.isopix.StringResourceIds;

public class GetProClickListener implements DialogInterface.OnClickListener {
	final ProAdClickListener proAdClickListener;
	final Context context;
	
	public GetProClickListener(ProAdClickListener proAdClickListener, Context context) {
		this.proAdClickListener = proAdClickListener;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String link = "market://details?id=com.renvetor.isopix.pro";
		
		// queryIntentActivities with no flags returns an empty list when nothing can handle the
		// URI, so the web address is chosen up front.
		if (context.getPackageManager().queryIntentActivities(
				new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.renvetor.isopix.pro")), 0).size() == 0) {
			link = "http://market.android.com/details?id=com.renvetor.isopix.pro";
		}
		
		Intent openLinkIntent = new Intent("android.intent.action.VIEW");
		openLinkIntent.setData(Uri.parse(link));
		
		try {
			context.startActivity(openLinkIntent);
		} catch (ActivityNotFoundException ex) {
			// If Market is not installed, open website with download link.
			link = link.replace("market://details?id=", "http://market.android.com/details?id=");
			openLinkIntent.setData(Uri.parse(link));
			
			try {
				context.startActivity(openLinkIntent);
			} catch (ActivityNotFoundException ex2) {
				// If no app can open the link, just display it and allow copying to clipboard.

				link = link.replace("market://details?id=", "http://market.android.com/details?id=");
				
				new AlertDialog.Builder(context)
					.setMessage(context.getString(StringResourceIds.link_cannot_be_opened_dialog_text)
							+ "\n"
							+ link)
					.setPositiveButton(StringResourceIds.link_cannot_be_opened_dialog_copy_button_text,
							new CopyLinkClickListener(this, link))
					.show();
			}
			
			// Reached only after the first startActivity threw, whether or not the retry worked,
			// so this analytics event is not logged when the first launch succeeds.
			com.flurry.android.FlurryAgent.logEvent("ColorPickerDialog,proAdTextView,getPro");
		}
	}
}

/*
 * Cancel handler for the typed-value dialog; it does nothing itself, so the preference stays
 * unchanged and the dialog just closes.
 */
package com.renvetor.common;

import android.content.DialogInterface;

class PreferenceInputCancelListener implements DialogInterface.OnClickListener {
	final PreferenceClickListener owner;
	
	PreferenceInputCancelListener(PreferenceClickListener preferenceClickListener) {
		this.owner = preferenceClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

/*
 * Dismisses the dialog it was given whenever the attached view is clicked, with no other effect.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final Dialog dialog;

	DismissClickListener(IsoPixActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Dismisses the dialog it was built with when the attached view is clicked; nothing else in the
 * activity changes.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final Dialog dialog;
	
	CancelClickListener(IsoPixActivity activity, Dialog dialog) {
		this.activity = activity;
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

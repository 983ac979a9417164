/*
 * Opens the activity's colour picker starting from slot 0 of the holder; the ColorChooserCallback
 * it passes writes the result back into that slot and into the dialog's preview.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;

class ColorChooserClickListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final int[] colorHolder;
	final Dialog dialog;
	
	ColorChooserClickListener(IsoPixActivity activity, int[] colorHolder, Dialog dialog) {
		this.activity = activity;
		
		this.colorHolder = colorHolder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.openColorPicker(
				colorHolder[0], new ColorChooserCallback(ColorChooserClickListener.this));
	}
}

/*
 * Opens the activity's colour picker starting from the colour in slot 0 of the holder, handing it
 * a ColorPickerCallback built around this listener for the result.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final int[] colorHolder;
	final Dialog dialog;
	
	ColorPickerClickListener(IsoPixActivity activity, int[] colorHolder, Dialog dialog) {
		this.activity = activity;
		
		this.colorHolder = colorHolder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.openColorPicker(colorHolder[0], new ColorPickerCallback(ColorPickerClickListener.this));
	}
}

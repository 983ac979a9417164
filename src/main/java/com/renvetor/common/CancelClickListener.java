/*
 * Cancel handler for the color picker dialog: it notifies the callback through onDismiss, then
 * closes the dialog without reporting a color.
 */
package com.renvetor.common;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	CancelClickListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		colorPickerDialog.callback.onDismiss();
		colorPickerDialog.dismiss();
	}
}

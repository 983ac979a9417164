package com.renvetor.common;

import android.view.View;

/**
 * Cancel button of the picker tab: tells the callback that no color was chosen, then closes the
 * dialog.
 */
class CancelClickListener2 implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	CancelClickListener2(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		colorPickerDialog.callback.onDismiss();
		colorPickerDialog.dismiss();
	}
}

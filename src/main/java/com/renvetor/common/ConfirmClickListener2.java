package com.renvetor.common;

import android.view.View;

/**
 * OK button of the picker tab: reports the current selection to the callback, then closes the
 * dialog.
 */
class ConfirmClickListener2 implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	ConfirmClickListener2(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		colorPickerDialog.callback.onColorChanged(colorPickerDialog.selectedColor);
		colorPickerDialog.dismiss();
	}
}

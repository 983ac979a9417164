/*
 * OK handler: passes the dialog's current selectedColor to the callback's onColorChanged, then
 * dismisses the dialog, reporting before closing.
 */
package com.renvetor.common;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	ConfirmClickListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		colorPickerDialog.callback.onColorChanged(colorPickerDialog.selectedColor);
		colorPickerDialog.dismiss();
	}
}

package com.renvetor.common;

import android.view.View;

/**
 * The "load color" button of the palette tab: copies the chosen saved swatch into the picker.
 */
class ResetClickListener implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	ResetClickListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		// All of the work happens in the dialog's refreshFromPalette.
		colorPickerDialog.refreshFromPalette();
	}
}

package com.renvetor.common;

import android.view.View;

/**
 * The "save color" button of the palette tab: stores the current color into the chosen swatch.
 */
class ApplyClickListener implements View.OnClickListener {
	/**
	 * The dialog whose palette this button acts on; it is set once, at construction.
	 */
	final ColorPickerDialog colorPickerDialog;
	ApplyClickListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		// All of the work happens in the dialog's resetPalette.
		colorPickerDialog.resetPalette();
	}
}

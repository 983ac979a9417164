/*
 * Recomputes the dialog's selected color whenever a slider moves, reading the RGB or the HSV bars
 * as chosen by isRgb.
 */
package com.renvetor.common;

import android.widget.EditText;
import android.widget.SeekBar;

import com.renvetor.isopix.IsoPixApplication;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColorPickerDialog colorPickerDialog;
	final EditText text;
	final boolean isRgb;
	
	ColorSeekBarListener(ColorPickerDialog colorPickerDialog, EditText text, boolean isRgb) {
		this.colorPickerDialog = colorPickerDialog;
		this.text = text;
		this.isRgb = isRgb;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags write into the text box; changes made by ValueTextWatcher arrive with
		// fromUser false, so the text is not rewritten in a loop.
		if (fromUser) {
			IsoPixApplication.license.setProgressText(text, progress);
		}
		
		if (isRgb) {
        	colorPickerDialog.updateColorFromRgb();
        } else {
        	colorPickerDialog.updateColorFromHsv();
        }
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override public void onStopTrackingTouch(SeekBar seekBar) {}};

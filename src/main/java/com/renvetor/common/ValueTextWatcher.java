/*
 * Pushes a number typed into a slider row's box onto its seek bar after each edit, accepting
 * values from 0 to maxValue and otherwise showing a toast naming that upper limit.
 */
package com.renvetor.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import android.widget.Toast;

import com.renvetor.isopix.StringResourceIds;

class ValueTextWatcher implements TextWatcher {
	final ColorPickerDialog colorPickerDialog;
	final int maxValue;
	final SeekBar bar;
	
	ValueTextWatcher(ColorPickerDialog colorPickerDialog, int maxValue, SeekBar bar) {
		this.colorPickerDialog = colorPickerDialog;
		this.maxValue = maxValue;
		this.bar = bar;
	}
	
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Empty text, such as while the box is being cleared, fails to parse and is ignored,
			// leaving the bar where it was.
			int value = Integer.parseInt(s.toString());
			if (value >= 0 && value <= maxValue) {
				bar.setProgress(value);
				
			} else {
				Toast.makeText(colorPickerDialog.getContext(), colorPickerDialog.getContext().getString(
						StringResourceIds.color_picker_dialog_toast_value_cannot_be_larger_than) + " " + maxValue,
						Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException ex) {}
	}
};

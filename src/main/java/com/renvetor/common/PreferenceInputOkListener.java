package com.renvetor.common;

import android.content.DialogInterface;
import android.widget.EditText;

class PreferenceInputOkListener implements DialogInterface.OnClickListener {
	final PreferenceClickListener owner;
	final EditText text;
	
	PreferenceInputOkListener(PreferenceClickListener preferenceClickListener, EditText text) {
		this.owner = preferenceClickListener;
		this.text = text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// determine the value, if it's valid
			String v = text.getText().toString();
			int newProgress = Integer.parseInt(v.trim());
			// The typed absolute value is turned into a bar offset and clamped to the range 0 to
			// maxValue minus minValue.
			newProgress -= owner.preference.minValue;
			
			if (newProgress < 0) {
				// This expression is always 0.
				newProgress = owner.preference.minValue - owner.preference.minValue;
			}
			if (newProgress > owner.preference.maxValue - owner.preference.minValue) {
				newProgress = owner.preference.maxValue - owner.preference.minValue;
			}

			// try setting it, the rest should be handled by the listeners
			owner.preference.seekBar.setProgress(newProgress);
		} catch (NumberFormatException ex) {
			// parse error, leave everything unchanged
		}
	}
}

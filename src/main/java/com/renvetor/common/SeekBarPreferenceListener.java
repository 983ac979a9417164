/*
 * Keeps a SeekBarPreference in step with its bar: each progress change is offset by minValue,
 * clamped and snapped to interval, offered to the change listener, then persisted and displayed.
 */
package com.renvetor.common;

import android.widget.SeekBar;

class SeekBarPreferenceListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarPreference owner;
	
	SeekBarPreferenceListener(SeekBarPreference seekBarPreference) {
		this.owner = seekBarPreference;
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		int newBarValue = owner.minValue + newValue;
		
		if (newBarValue > owner.maxValue) {
			newBarValue = owner.maxValue;
		} else if (newBarValue < owner.minValue) {
			newBarValue = owner.minValue;
		} else if (owner.interval != 1 && newBarValue % owner.interval != 0) {
			// Rounds to the nearest multiple of interval; e.g. minValue 0, interval 5, progress 12
			// gives 12/5 = 2.4, rounded to 2, so 10.
			newBarValue = Math.round(((float) newBarValue) / owner.interval) * owner.interval;
		}

		// change rejected, revert to the previous value
		if (!owner.callChangeListener(newBarValue)) {
			// Progress is stored relative to minValue, so the old value is converted back before
			// the bar is reset.
			seek.setProgress(owner.value - owner.minValue); 
			owner.persistInt(owner.value);
			return; 
		}
		
		// change accepted, store it
		owner.persistInt(newBarValue);
		owner.value = newBarValue;
		owner.valueView.setText(owner.textBeforeValue + String.valueOf(newBarValue) + owner.textAfterValue);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seek) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		owner.notifyChanged();
	}
}

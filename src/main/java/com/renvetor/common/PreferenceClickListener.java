/*
 * Lets the user type a value for a SeekBarPreference: it opens an alert dialog titled with the
 * preference's title, holding a single-line field prefilled with the current value, with OK and
 * Cancel buttons wired to their own listeners.
 */
package com.renvetor.common;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class PreferenceClickListener implements View.OnClickListener {
	final SeekBarPreference preference;
	
	PreferenceClickListener(SeekBarPreference seekBarPreference) {
		this.preference = seekBarPreference;
	}

	@Override
	public void onClick(View view) {
		EditText inputField = new EditText(preference.getContext());
		inputField.setSingleLine(true);
		inputField.setText(Integer.toString(preference.value));

		new AlertDialog.Builder(preference.getContext())
			.setTitle(preference.getTitle())
			.setView(inputField)
			.setPositiveButton(android.R.string.ok, new PreferenceInputOkListener(this, inputField))
			.setNegativeButton(android.R.string.cancel, new PreferenceInputCancelListener(this))
			.show();
	}
}

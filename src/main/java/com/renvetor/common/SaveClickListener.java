package com.renvetor.common;

import android.view.View;

/**
 * The file browser's save button: checks the typed name and saves to it.
 */
class SaveClickListener implements View.OnClickListener {
	final ImageFileBrowserActivity activity;
	SaveClickListener(ImageFileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Name checks and the overwrite question happen in save.
		activity.save();
	}
}

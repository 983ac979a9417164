package com.renvetor.common;

import android.content.DialogInterface;

import java.io.File;

/**
 * "Yes" to the file browser's overwrite question: saves to the existing file.
 */
class OverwriteClickListener implements DialogInterface.OnClickListener {
	final ImageFileBrowserActivity activity;
	/**
	 * The name as typed; as with a direct save, the caller adds the extension.
	 */
	final File target;
	OverwriteClickListener(ImageFileBrowserActivity activity, File target) {
		this.activity = activity;
		this.target = target;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWith(target);
	}
}

package com.renvetor.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the file browser's list opens that entry.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	final ImageFileBrowserActivity activity;
	FileItemClickListener(ImageFileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the activity's entries, which match the rows one to one.
		activity.open(position);
	}
}

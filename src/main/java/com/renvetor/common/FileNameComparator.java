package com.renvetor.common;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts the file browser's entries by name, ignoring case.
 */
class FileNameComparator implements Comparator<File> {
	final ImageFileBrowserActivity activity;
	FileNameComparator(ImageFileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public int compare(File a, File b) {
		// Case is ignored, so "b.png" sorts between "A.png" and "C.png".
		return a.getName().compareToIgnoreCase(b.getName());
	}
}

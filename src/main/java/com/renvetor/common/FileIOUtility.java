package com.renvetor.common;

import android.os.Environment;

import java.io.File;

/**
 * Checks on the external storage (the SD card).
 */
public class FileIOUtility {

	/**
	 * True when the external storage is mounted, writable as well if forWriting is set. A
	 * non-empty subPath must also name a usable directory below the storage root; for writing it
	 * is created when missing.
	 */
	public static boolean isExternalStorageUsable(boolean forWriting, String subPath) {
		String state = Environment.getExternalStorageState();
		boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
		if (!forWriting && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mounted = true;
		}
		if (!mounted) {
			return false;
		}
		if (subPath == null || subPath.equals("")) {
			return true;
		}

		File dir = new File(Environment.getExternalStorageDirectory(), subPath);
		if (forWriting) {
			return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
		}
		return dir.isDirectory() && dir.canRead();
	}
}

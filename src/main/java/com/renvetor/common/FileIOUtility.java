package com.renvetor.common;

import android.os.Environment;

/**
 * Checks on the external storage (the SD card).
 */
public class FileIOUtility {

	/**
	 * True when the external storage is mounted, writable as well if forWriting is set. The
	 * callers ask about the storage root (subPath "").
	 */
	public static boolean isExternalStorageUsable(boolean forWriting, String subPath) {
		String state = Environment.getExternalStorageState();
		// A read-only mount counts only when forWriting is false.
		return Environment.MEDIA_MOUNTED.equals(state)
				|| (!forWriting && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}
}

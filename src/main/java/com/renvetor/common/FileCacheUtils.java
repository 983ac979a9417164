package com.renvetor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Where the editor keeps its session (the canvas frames and settings written on pause): a
 * writable cache folder, and a preference naming the folder of the last saved session so that it
 * can be restored once. All paths are absolute.
 */
public class FileCacheUtils {
	/**
	 * Key of the session folder in the default shared preferences.
	 */
	private static final String PREF_KEY_SESSION_DIRECTORY = "session_cache_directory";

	/**
	 * The folder of the last saved session, or "" when there is none to restore.
	 */
	public static String getCacheDirPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREF_KEY_SESSION_DIRECTORY, "");
	}

	public static void setCacheDirPreference(Context context, String dir) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(PREF_KEY_SESSION_DIRECTORY, dir);
		// commit writes synchronously, so the value is stored when this method returns.
		editor.commit();
	}

	/**
	 * Forgets the saved session, so that the next canvas starts blank; the files stay and are
	 * overwritten by the next save.
	 */
	public static void clearCache(Context context) {
		setCacheDirPreference(context, "");
	}

	/**
	 * Returns the absolute path of the folder dirName inside the app's external cache folder, or
	 * inside its internal cache folder when the external storage cannot be written. The folder is
	 * created if needed. Returns "" when neither can be written.
	 */
	public static String getCacheDir(Context context, String dirName) {
		// Only a writable mount counts; with a read-only card, the internal cache is used.
		if (FileIOUtility.isExternalStorageUsable(true, "")) {
			String dir = usableDir(context.getExternalCacheDir(), dirName);
			// An external folder that cannot be created or written also falls back to the internal
			// cache.
			if (!dir.equals("")) {
				return dir;
			}
		}
		return usableDir(context.getCacheDir(), dirName);
	}

	private static String usableDir(File base, String dirName) {
		// getExternalCacheDir can return null when the storage is unavailable.
		if (base == null) {
			return "";
		}
		File dir = new File(base, dirName);
		// An existing folder is reused; mkdirs also creates any missing parents.
		if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
			return dir.getAbsolutePath();
		}
		return "";
	}
}

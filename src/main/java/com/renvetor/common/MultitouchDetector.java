/*
 * Reports distinct multitouch support through PackageManager.hasSystemFeature, answering false on
 * API levels below 8 without querying.
 */
package com.renvetor.common;

import android.content.Context;
import android.os.Build;

public class MultitouchDetector {
	public final boolean hasDistinctMultitouch(final Context context) {
		if (Build.VERSION.SDK_INT >= 8) {
			return context.getPackageManager()
					.hasSystemFeature(
							"android.hardware.touchscreen.multitouch.distinct");
		}

		return false;
	}
}

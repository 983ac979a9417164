/*
 * Stand-in for the store's licence server client. It asks no server: every check is refused,
 * the answer (dontAllow) being posted to the main looper as a real answer would arrive.
 */
package com.google.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

/**
 * Checks whether the user holds a licence for the app and answers through a callback.
 */
public class LicenseChecker {
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Marks this checker's pending answers, so that onDestroy can drop them. */
	private final Object token = new Object();

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow();
			}
		}, token, android.os.SystemClock.uptimeMillis());
	}

	/**
	 * Ends the check: an answer not yet delivered is dropped.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(token);
	}
}

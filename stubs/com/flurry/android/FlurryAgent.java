// Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK. Analytics are not collected: every call does nothing.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics session and event calls; all of them are no-ops.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	/** Starts an analytics session: nothing to do. */
	public static void onStartSession(Context context, String apiKey) {
	}

	/** Ends the analytics session: nothing to do. */
	public static void onEndSession(Context context) {
	}

	/** Logs an event: nothing to do. */
	public static void logEvent(String eventId) {
	}
}

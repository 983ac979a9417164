// Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK, under the obfuscated name
// f the app calls (served by no registry). Analytics are not collected: every call does nothing.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics session and event calls; all of them are no-ops.
 */
public final class f {
	private f() {
	}

	/** Starts an analytics session (FlurryAgent.onStartSession): nothing to do. */
	public static void a(Context context, String apiKey) {
	}

	/** Ends the analytics session (FlurryAgent.onEndSession): nothing to do. */
	public static void a(Context context) {
	}

	/** Logs an event (FlurryAgent.logEvent): nothing to do. */
	public static void a(String eventId) {
	}
}

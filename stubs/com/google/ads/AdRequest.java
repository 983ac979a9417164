// Stand-in for com.google.ads.AdRequest of the old AdMob SDK (served by no registry): the request
// the app builds before loading its banner. Nothing is ever sent anywhere.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An ad request; it only remembers the test devices it was marked for.
 */
public class AdRequest {
	/** The device id that marks a request as coming from an emulator (AdMob's TEST_EMULATOR). */
	public static final String a = "TEST_EMULATOR";

	final Set<String> testDevices = new LinkedHashSet<String>();

	public AdRequest() {
	}

	/**
	 * Marks the request as a test request for the given device id (AdMob's addTestDevice).
	 */
	public void a(String testDeviceId) {
		testDevices.add(testDeviceId);
	}
}

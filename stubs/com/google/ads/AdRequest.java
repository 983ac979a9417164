// Stand-in for com.google.ads.AdRequest of the old AdMob SDK (served by no registry): the request
// the app builds before loading its banner. Nothing is ever sent anywhere.
package com.google.ads;

/**
 * An ad request; the stand-in banner shows the same placeholder for any request.
 */
public class AdRequest {
	/** The device id that marks a request as coming from an emulator. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Marks the request as a test request for the given device id; no ad
	 * is ever fetched, so there is nothing to mark.
	 */
	public void addTestDevice(String testDeviceId) {
	}
}

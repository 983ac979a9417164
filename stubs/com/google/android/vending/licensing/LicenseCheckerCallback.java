/*
 * Stand-in for the answer interface of the store's licence server client. The stand-in
 * LicenseChecker never asks a server and always answers dontAllow.
 */
package com.google.android.vending.licensing;

/**
 * Receives the answer to LicenseChecker.checkAccess, on the main thread.
 */
public interface LicenseCheckerCallback {
	/** The licence server confirmed a licence. */
	void allow();

	/** The licence server refused: the user has no licence. */
	void dontAllow();
}

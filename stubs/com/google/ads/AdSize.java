// Stand-in for com.google.ads.AdSize of the old AdMob SDK (served by no registry): only the banner
// size the app asks for.
package com.google.ads;

/**
 * A banner size in density-independent pixels.
 */
public final class AdSize {
	/** The standard 320 x 50 dp phone banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}

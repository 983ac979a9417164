package com.renvetor.isopix;

/**
 * Screen size and the layout metrics derived from it, in pixels with y growing upward. The button
 * unit follows the art set: 40 px ("" regions, 38 px art) on phones and 80 px ("large_" regions,
 * 76 px art) when the shorter side is at least 600 px, since regions are drawn at their own size.
 */
public class Layout {

	/**
	 * width/height and screenWidth/screenHeight are the same values under two names.
	 */
	public static int width, height;
	public static int screenWidth, screenHeight;
	public static int previousWidth = 0, previousHeight = 0;

	public static int buttonSize;
	/** Distance between the origins of neighbouring buttons: buttonSize plus gap. */
	public static int buttonSpacing;
	public static int gap;
	public static int border;
	/** Top and side inset of the info bar text. */
	public static int margin;
	public static int edgeMargin, sideMargin, bottomMargin;
	/** y of the top tool button's lower edge. */
	public static int topMargin;
	public static boolean isLargeScreen;

	public static String texturePrefix = "";
	public static String fontSuffix = "small";

	/**
	 * Called once the display size is known, before the game view exists.
	 */
	public static void setScreenSize(int w, int h) {
		update(w, h);
	}

	/**
	 * Takes a new surface size; previousWidth/previousHeight are left to the caller.
	 */
	public static void update(int w, int h) {
		width = screenWidth = w;
		height = screenHeight = h;

		int shorter = Math.min(w, h);
		isLargeScreen = shorter >= 600;
		// Example: a 480×800 screen has shorter side 480, so unit 40, gap 2, buttonSize 38 and
		// margin 10.
		int unit = isLargeScreen ? 80 : 40;
		gap = unit / 20;
		buttonSpacing = unit;
		buttonSize = unit - gap;
		border = gap;
		margin = unit / 4;
		edgeMargin = gap;
		sideMargin = gap;
		bottomMargin = gap;
		// With y up, e.g. h 800 gives 800 - 2 - 38 = 760.
		topMargin = h - edgeMargin - buttonSize;

		// The prefix picks the art regions whose size matches the unit.
		texturePrefix = isLargeScreen ? "large_" : "";
		fontSuffix = isLargeScreen ? "large" : "small";
	}
}

package com.renvetor.isopix;

/**
 * Screen size and the layout metrics derived from it, in pixels with y growing upward. The button
 * unit is an eighth of the shorter screen side, so six tool rows, the bottom bar and the margins
 * fit in either orientation, and the tool column with its options plus the three palette columns
 * fit across a portrait phone.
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
		int unit = Math.max(24, Math.min(96, shorter / 8));
		gap = Math.max(2, unit / 20);
		buttonSpacing = unit;
		buttonSize = unit - gap;
		border = gap;
		margin = unit / 4;
		edgeMargin = gap;
		sideMargin = gap;
		bottomMargin = gap;
		topMargin = h - edgeMargin - buttonSize;

		fontSuffix = isLargeScreen ? "large" : "small";
	}
}

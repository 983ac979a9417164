// Stand-in for libGDX's Color, with the members the app uses. Components run from 0 to 1;
// packed colours are 0xRRGGBBAA.
package com.badlogic.gdx.graphics;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);

	public float r, g, b, a;

	public Color() {
	}

	public Color(float red, float green, float blue, float alpha) {
		// libGDX clamps these to 0..1; this stub keeps them as given.
		r = red;
		g = green;
		b = blue;
		a = alpha;
	}

	/** Packs the components as 0xRRGGBBAA. */
	public static int rgba8888(float red, float green, float blue, float alpha) {
		return ((int) (red * 255) << 24) | ((int) (green * 255) << 16) | ((int) (blue * 255) << 8) | (int) (alpha * 255);
	}

	/** Unpacks 0xRRGGBBAA into the colour. */
	public static void rgba8888ToColor(Color color, int rgba) {
		color.r = ((rgba & 0xff000000) >>> 24) / 255f;
		color.g = ((rgba & 0x00ff0000) >>> 16) / 255f;
		color.b = ((rgba & 0x0000ff00) >>> 8) / 255f;
		color.a = (rgba & 0x000000ff) / 255f;
	}

	/** Stand-in helper: the components as an Android ARGB int. */
	public static int argb(float red, float green, float blue, float alpha) {
		return (clamp(alpha) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
	}

	private static int clamp(float component) {
		return Math.max(0, Math.min(255, (int) (component * 255)));
	}
}

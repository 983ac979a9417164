// Stand-in for the obfuscated libGDX build's Color (WHITE is b, the components r, g, b, a are o, p,
// q, r; rgba8888 is a(float x4), rgba8888ToColor is a(Color, int)). Components run from 0 to 1;
// packed colours are 0xRRGGBBAA.
package com.badlogic.gdx.graphics;

public class Color {
	/** WHITE */
	public static final Color b = new Color(1, 1, 1, 1);

	public float o, p, q, r;

	public Color() {
	}

	public Color(float red, float green, float blue, float alpha) {
		o = red;
		p = green;
		q = blue;
		r = alpha;
	}

	/** rgba8888: packs the components as 0xRRGGBBAA. */
	public static int a(float red, float green, float blue, float alpha) {
		return ((int) (red * 255) << 24) | ((int) (green * 255) << 16) | ((int) (blue * 255) << 8) | (int) (alpha * 255);
	}

	/** rgba8888ToColor: unpacks 0xRRGGBBAA into the colour. */
	public static void a(Color color, int rgba) {
		color.o = ((rgba & 0xff000000) >>> 24) / 255f;
		color.p = ((rgba & 0x00ff0000) >>> 16) / 255f;
		color.q = ((rgba & 0x0000ff00) >>> 8) / 255f;
		color.r = (rgba & 0x000000ff) / 255f;
	}

	/** Stand-in helper: the components as an Android ARGB int. */
	public static int argb(float red, float green, float blue, float alpha) {
		return (clamp(alpha) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
	}

	private static int clamp(float component) {
		return Math.max(0, Math.min(255, (int) (component * 255)));
	}
}

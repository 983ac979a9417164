// Stand-in for the obfuscated libGDX build's BitmapFont.TextBounds (d, width is a): the size of a
// text as BitmapFont draws it.
package com.badlogic.gdx.graphics.g2d;

public class d {
	/** width */
	public float a;
}

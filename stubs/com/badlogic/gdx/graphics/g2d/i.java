// Stand-in for the obfuscated libGDX build's TextureRegion as the atlas hands it out (i). A
// rectangle of a texture, in texture pixels with the origin at the top-left.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class i {
	final Texture texture;
	final int x, y, width, height;

	public i(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}

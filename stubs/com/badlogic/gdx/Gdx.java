// Stand-in for the obfuscated libGDX build's Gdx (the fields app, input, files, gl and gl10 are a,
// d, e, g and h). AndroidApplication.initializeForView fills them in; everything runs on the
// Android main thread.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;

public class Gdx {
	public static Application a;
	public static Input d;
	public static Files e;
	public static GLCommon g;
	public static GL10 h;
}

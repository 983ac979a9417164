// Stand-in for libGDX's Gdx, with the fields the app reads. AndroidApplication.initializeForView
// fills them in; everything runs on the Android main thread.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;

public class Gdx {
	public static Application app;
	public static Input input;
	public static Files files;
	public static GLCommon gl;
	public static GL10 gl10;
}

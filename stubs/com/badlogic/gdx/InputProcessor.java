// Stand-in for the obfuscated libGDX build's input processor interface, under libGDX's real names
// (the build's own names are not visible in the code). Coordinates are view pixels with the origin
// at the top-left; keycodes are Android's (Back is 4).
package com.badlogic.gdx;

public interface InputProcessor {
	boolean keyDown(int keycode);

	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);

	boolean touchUp(int screenX, int screenY, int pointer, int button);
}

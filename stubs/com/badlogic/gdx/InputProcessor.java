// Stand-in for libGDX's InputProcessor, with the events the app handles. Coordinates are view pixels with the origin
// at the top-left; keycodes are Android's (Back is 4).
package com.badlogic.gdx;

public interface InputProcessor {
	boolean keyDown(int keycode);

	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);

	boolean touchUp(int screenX, int screenY, int pointer, int button);
}

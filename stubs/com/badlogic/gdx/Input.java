// Stand-in for the obfuscated libGDX build's Input: a(InputProcessor) sets the input processor, a()
// returns it, a(boolean) catches the Back key. AndroidApplication feeds the view's touches and the
// caught Back key to the processor.
package com.badlogic.gdx;

public class Input {
	InputProcessor processor;
	boolean catchBack;

	/** setInputProcessor */
	public void a(InputProcessor processor) {
		this.processor = processor;
	}

	/** getInputProcessor */
	public InputProcessor a() {
		return processor;
	}

	/** setCatchBackKey */
	public void a(boolean catchBack) {
		this.catchBack = catchBack;
	}

	/** Used by AndroidApplication: the processor when the Back key is caught, otherwise null. */
	public InputProcessor backKeyProcessor() {
		return catchBack ? processor : null;
	}
}

// Stand-in for libGDX's Input: the input processor, and whether the Back key is caught.
// AndroidApplication feeds the view's touches and the
// caught Back key to the processor.
package com.badlogic.gdx;

public class Input {
	InputProcessor processor;
	boolean catchBack;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}

	public void setCatchBackKey(boolean catchBack) {
		this.catchBack = catchBack;
	}

	/** Used by AndroidApplication: the processor when the Back key is caught, otherwise null. */
	public InputProcessor backKeyProcessor() {
		return catchBack ? processor : null;
	}
}

// Stand-in for the obfuscated libGDX build's Application (postRunnable is a). Runnables are posted
// to the main looper, where the game view also draws, and the view is redrawn after each one.
package com.badlogic.gdx;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Application {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final View view;

	public Application(View view) {
		this.view = view;
	}

	/** postRunnable */
	public void a(final Runnable runnable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				view.invalidate();
			}
		});
	}
}

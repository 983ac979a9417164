// Stand-in for libGDX's Application, with postRunnable only. Runnables are posted to the main
// looper, where the game view also draws, and the view is redrawn after each one.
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

	public void postRunnable(final Runnable runnable) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				view.invalidate();
			}
		});
	}
}

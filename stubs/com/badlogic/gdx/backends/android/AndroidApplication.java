// Stand-in for libGDX's Android backend activity (AndroidApplication).
// initializeForView returns an ordinary View that runs the ApplicationListener on the main thread,
// with no GL: create and then resize when it is first laid out with a size, resize on later size
// changes, render from every onDraw (into that Canvas, see GLCommon). The activity's pause, resume
// (not the first) and destroy reach the listener once it is created. Touches on the view and, when
// caught, the Back key go to the input processor; the view is redrawn after each of them and after
// each posted Runnable. As in libGDX, where the render thread resumes the listener, the resume is
// posted, so it runs after the activity's onResume has returned; and as libGDX re-creates its
// surface then, each resume after a pause is preceded by a resize with the view's size.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;

public class AndroidApplication extends Activity {
	private ApplicationListener listener;
	private GameView view;
	private boolean created;
	private boolean resumedBefore;

	public View initializeForView(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		view = new GameView(this);
		GL10 gl = new GL10();
		Gdx.app = new Application(view);
		Gdx.input = new Input();
		Gdx.files = new Files(getAssets());
		Gdx.gl = gl;
		Gdx.gl10 = gl;
		return view;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (created) listener.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// As on libGDX's render thread, the listener resumes after the activity's onResume is done.
		if (created && resumedBefore) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (created) {
						listener.resize(view.getWidth(), view.getHeight());
						listener.resume();
					}
				}
			});
		}
		resumedBefore = true;
	}

	@Override
	protected void onDestroy() {
		// libGDX disposes from onPause once the activity is finishing; this stub waits for
		// onDestroy.
		if (created) {
			created = false;
			listener.dispose();
		}
		super.onDestroy();
	}

	/** A caught Back key goes to the input processor as keyDown(4) and is consumed. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		InputProcessor processor = Gdx.input == null ? null : Gdx.input.backKeyProcessor();
		if (keyCode == KeyEvent.KEYCODE_BACK && processor != null) {
			if (created) {
				processor.keyDown(keyCode);
				view.invalidate();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The release of a caught Back key is consumed too, so the activity does not close. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Gdx.input != null && Gdx.input.backKeyProcessor() != null) return true;
		return super.onKeyUp(keyCode, event);
	}

	private class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			if (width <= 0 || height <= 0) return;
			if (!created) {
				created = true;
				listener.create();
			}
			listener.resize(width, height);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!created) return;
			Gdx.gl.canvas = canvas;
			Gdx.gl.height = getHeight();
			try {
				// libGDX renders continuously by default; here a frame is drawn only when Android
				// redraws the view.
				listener.render();
			}
			finally {
				Gdx.gl.canvas = null;
			}
		}

		/** Pointer ids are Android's; a cancel lifts every pointer. */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			InputProcessor processor = Gdx.input.getInputProcessor();
			if (!created || processor == null) return true;
			int index = event.getActionIndex();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				processor.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				processor.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < event.getPointerCount(); i++) {
					processor.touchUp((int) event.getX(i), (int) event.getY(i), event.getPointerId(i), 0);
				}
				break;
			default:
				return true;
			}
			invalidate();
			return true;
		}
	}
}

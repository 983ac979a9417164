package com.renvetor.isopix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts IsoPixActivity as the launcher does and drives its game view with touches.
 * Widget coordinates are libGDX's y-up ones; the helper flips them for the view.
 */
public class AppDriver {
	public final ActivityController<IsoPixActivity> controller;
	public final IsoPixActivity activity;
	public final View gameView;

	private AppDriver(ActivityController<IsoPixActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		// Runs posted main-looper work first, so views that work adds are in the tree before the
		// search.
		idle();
		this.gameView = findGameView(activity.getWindow().getDecorView());
		if (gameView == null) throw new AssertionError("no game view");
		idle();
	}

	/** Builds the activity through resume and lets the game view be laid out and created. */
	public static AppDriver start() {
		return new AppDriver(Robolectric.buildActivity(IsoPixActivity.class).setup());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findGameView(View view) {
		// Matched by package name rather than type, so any libGDX view class counts; the first one
		// in depth-first order wins.
		if (view.getClass().getName().startsWith("com.badlogic.gdx")) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findGameView(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Draws one frame of the game view, as the screen shows it. */
	public Bitmap frame() {
		idle();
		Bitmap bitmap = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
		gameView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The ARGB colour of a frame pixel at widget (y-up) coordinates. */
	public int pixel(Bitmap frame, int x, int y) {
		// Bitmap rows count down from the top and widget y counts up, so the row is height - 1 -
		// y: with a height of 480, y 0 reads row 479.
		return frame.getPixel(x, gameView.getHeight() - 1 - y);
	}

	/** Asserts two ARGB colours equal, allowing the one step that float tints round either way. */
	public static void assertColor(int expected, int actual) {
		// Checks the four 8-bit channels one by one, so a difference of 1 in every channel passes
		// and 2 in any one fails.
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs(((expected >>> shift) & 0xFF) - ((actual >>> shift) & 0xFF)) > 1)
				throw new AssertionError(String.format("expected %08X but was %08X", expected, actual));
		}
	}

	/** A touch event with pointer 0, or pointers 0, 1, ..., at widget coordinates (x, y pairs). */
	public void touch(int action, int... xy) {
		// An odd last value has no partner and is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			// Android's y grows downwards, so widget y 0 becomes the view's bottom edge at height.
			at[i].y = gameView.getHeight() - xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the action goes in as given, so multi-pointer
		// actions must carry their own pointer index bits.
		MotionEvent event = MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
		// Lets the touch's posted work finish before the next event or assertion.
		idle();
	}

	/** A tap at widget coordinates. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A touch that goes down at the first point, moves through the others and lifts at the last. */
	public void stroke(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** The options menu as the activity fills and prepares it (Robolectric builds no menu panel here). */
	public Menu menu() {
		// The PopupMenu only supplies an empty Menu for the activity to fill.
		Menu menu = new android.widget.PopupMenu(activity, gameView).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Picks an item of the options menu (submenu items included) as the user does. */
	public void menu(int itemId) {
		activity.onOptionsItemSelected(menu().findItem(itemId));
		idle();
	}
}

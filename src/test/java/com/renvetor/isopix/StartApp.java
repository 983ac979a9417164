/*
 * Starts the app under Robolectric, draws one frame, renders the window's decor view into an
 * ARGB_8888 bitmap and writes it as a PNG. main runs this test through JUnitCore, prints any
 * failure traces and exits with 0 on success, 1 otherwise.
 */
package com.renvetor.isopix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app in Robolectric (application, IsoPixActivity through resume, one
 * frame drawn) and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Resolved against the working directory when the class loads.
	 */
	static final File OUTPUT = new File("target/screen.png").getAbsoluteFile();

	@Test
	public void start() throws Exception {
		AppDriver app = AppDriver.start();
		app.frame();
		View screen = app.activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		OUTPUT.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(OUTPUT)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		boolean ok = result.wasSuccessful();
		System.out.println(ok ? "Screen written to " + OUTPUT : "The app did not start");
		// The exit code lets a calling script tell success from failure.
		System.exit(ok ? 0 : 1);
	}
}

/*
 * Stores the background colour, width and height to use for new images in the activity's
 * preferences under three keys; the values are fixed when the task is built.
 */
package com.renvetor.isopix;

import android.content.SharedPreferences;

class SaveImageSettingsTask implements Runnable {
	final IsoPixActivity activity;

	final int backgroundColor;
	final int imageWidth;
	final int imageHeight;
	
	SaveImageSettingsTask(IsoPixActivity activity, int backgroundColor, int imageWidth,
			int imageHeight) {
		this.activity = activity;
		
		this.backgroundColor = backgroundColor;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = activity.prefs.edit();

		editor.putInt("new_image_background_color", backgroundColor);
		editor.putInt("new_image_width", imageWidth);
		editor.putInt("new_image_height", imageHeight);

		// commit writes synchronously, so the thread running this task waits until the values are
		// saved.
		editor.commit();		
	}
}

/*
 * Confirm handler for the new-canvas dialog. It reads width and height from two text fields and
 * corrects them. It then picks a transparent or chosen background, has the activity's grid
 * listener create the image, and resets the filename to untitled.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class CanvasSizeOkListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final Dialog dialog;
	final int[] colorHolder;
	
	CanvasSizeOkListener(IsoPixActivity activity, Dialog dialog, int[] colorHolder) {
		this.activity = activity;
		
		this.dialog = dialog;
		this.colorHolder = colorHolder;
	}

	@Override
	public void onClick(View v) {
		int newWidth;
		int newHeight;
		
		// Non-numeric or empty text shows the improper-dimensions toast and returns, leaving the
		// dialog open for correction.
		try {
			newWidth = Integer.parseInt(
					((EditText)dialog.findViewById(IdRes.width_edit_text)).getText().toString());
			newHeight = Integer.parseInt(
					((EditText)dialog.findViewById(IdRes.height_edit_text)).getText().toString());
		} catch (NumberFormatException e) {
			activity.showToast(
					activity.getString(StringResourceIds.toast_improper_dimensions));
			return;
		}

		// Zero or negative entries become 1, so 0 x 50 yields a 1 x 50 canvas.
		if (newWidth <= 0) {
			newWidth = 1;
		}
		
		if (newHeight <= 0) {
			newHeight = 1;
		}
		
		// The long multiplication keeps 70000 x 70000 from overflowing int; above 1024 x 1024
		// pixels the toast only warns and creation continues.
		if ((long) newWidth * newHeight > 1048576) {
			activity.showToast(
					activity.getString(StringResourceIds.toast_image_size_may_be_too_large));
		}
		
		boolean useTransparentBackground = 
				((CheckBox)dialog.findViewById(IdRes.transparent_background_check_box)).isChecked();
		
		// Slot 0 of colorHolder holds the chosen background colour; a ticked checkbox overrides it
		// with fully transparent black.
		if (useTransparentBackground) {
			activity.currentBackgroundColor = 0x00000000;
		} else {
			activity.currentBackgroundColor = colorHolder[0];
		}
		
		activity.gridListener.newImage(
				newWidth, newHeight, activity.currentBackgroundColor);
		activity.resetDefaultFilename();
		EditorScreen.infoBar.fileName = "untitled";
		
		activity.saveInfoBarFilename();

		dialog.dismiss();
	}
}

/*
 * Yes-button handler of the shrink warning. It shows the large-size toast when width times height
 * exceeds 1,048,576, then posts a ResizeConfirmRunnable so the stored size is applied on the
 * libGDX thread.
 */
package com.renvetor.isopix;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class ResizeConfirmListener implements DialogInterface.OnClickListener {
	final ResizeClickListener parent;

	final int newWidth;
	final int newHeight;

	ResizeConfirmListener(ResizeClickListener parent, int newWidth, int newHeight) {
		this.parent = parent;

		this.newWidth = newWidth;
		this.newHeight = newHeight;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if ((long) newWidth * newHeight > 1048576) {
			parent.activity.showToast(
					parent.activity.getString(StringResourceIds.toast_image_size_may_be_too_large));
		}
		
		Gdx.app.postRunnable(new ResizeConfirmRunnable(this));
	}
}

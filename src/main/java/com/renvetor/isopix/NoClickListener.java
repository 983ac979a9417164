/*
 * Negative-button handler of the shrink warning; it does nothing, so the canvas keeps its size.
 */
package com.renvetor.isopix;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
	final ResizeClickListener parent;

	NoClickListener(ResizeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

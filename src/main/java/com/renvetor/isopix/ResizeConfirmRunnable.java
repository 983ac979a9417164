/*
 * Runs a confirmed resize on the libGDX thread, passing the listener's stored width and height to
 * the canvas's saveSnapshot.
 */
package com.renvetor.isopix;

class ResizeConfirmRunnable implements Runnable {
	final ResizeConfirmListener listener;
	
	ResizeConfirmRunnable(ResizeConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		EditorScreen.imageCanvas.saveSnapshot(listener.newWidth, listener.newHeight);
	}
}

/*
 * Runs a resize that shrinks neither side on the libGDX thread, passing its stored width and
 * height to the canvas's saveSnapshot.
 */
package com.renvetor.isopix;

class ResizeRunnable implements Runnable {
	final ResizeClickListener parent;
	
	final int newWidth;
	final int newHeight;
	
	ResizeRunnable(ResizeClickListener parent, int newWidth, int newHeight) {
		this.parent = parent;
		
		this.newWidth = newWidth;
		this.newHeight = newHeight;
	}
	
	@Override
	public void run() {
		EditorScreen.imageCanvas.saveSnapshot(newWidth, newHeight);
	}
}

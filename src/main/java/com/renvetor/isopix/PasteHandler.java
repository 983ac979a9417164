package com.renvetor.isopix;

/**
 * Receives encoded image bytes to paste onto the canvas.
 */
public interface PasteHandler {
	/**
	 * width and height are the pasted image's size in pixels.
	 */
	void pasteImage(byte[] image, int width, int height);
}

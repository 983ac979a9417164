package com.renvetor.isopix;

/**
 * Receives a decoded image from the platform and opens it as the new canvas.
 */
public interface ImageLoader {
	/**
	 * width and height give the size of the image the bytes describe.
	 */
	void loadImage(byte[] image, int width, int height, int argbBackground);
}

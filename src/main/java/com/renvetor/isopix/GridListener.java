package com.renvetor.isopix;

/**
 * Receives a request for a new blank image of the given size and background.
 */
public interface GridListener {
	/**
	 * argbBackground is packed 0xAARRGGBB, like the other colour arguments.
	 */
	void newImage(int width, int height, int argbBackground);
}

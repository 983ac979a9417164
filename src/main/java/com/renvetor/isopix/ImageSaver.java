package com.renvetor.isopix;

/**
 * Receives the path the canvas is to be saved to as a PNG.
 */
public interface ImageSaver {
	/**
	 * Only a path is passed; the receiver encodes the PNG itself.
	 */
	void saveImage(String path);
}

package com.renvetor.isopix;

/**
 * Receives the path the colour palette is to be saved to as a PNG.
 */
public interface PaletteSaver {
	/**
	 * Only a path is passed; the receiver builds the palette image itself.
	 */
	void savePalette(String path);
}

package com.renvetor.isopix;

/**
 * Receives a new canvas background colour, packed as 0xAARRGGBB.
 */
public interface ToolListener {
	/**
	 * Example: opaque red is 0xFFFF0000.
	 */
	void setColor(int argbColor);
}

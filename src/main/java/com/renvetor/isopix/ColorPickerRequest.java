package com.renvetor.isopix;

/**
 * Whoever opened the colour picker dialog; it gets the chosen colour as Android ARGB, or the
 * dismissal.
 */
public interface ColorPickerRequest {
	void onDismiss();

	/**
	 * argbColor is packed 0xAARRGGBB, as Android colour ints are.
	 */
	void applyColor(int argbColor);
}

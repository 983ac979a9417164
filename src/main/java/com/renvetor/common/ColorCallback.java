package com.renvetor.common;

/**
 * Receives the outcome of a ColorPickerDialog: the chosen ARGB color, or a dismissal without one.
 */
public interface ColorCallback {
	/**
	 * Called when the dialog closes without a chosen color.
	 */
	void onDismiss();

	/**
	 * Receives the full ARGB int, with its alpha included.
	 */
	void onColorChanged(int color);
}

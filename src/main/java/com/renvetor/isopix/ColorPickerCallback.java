package com.renvetor.isopix;

/**
 * Puts the colour picked for the change-background dialog into the shared holder and its preview.
 */
class ColorPickerCallback implements ColorPickerRequest {
	/**
	 * applyColor writes the parent's colorHolder and the preview in its dialog.
	 */
	final ColorPickerClickListener parent;

	ColorPickerCallback(ColorPickerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss() {
		// A dismissed picker leaves the held colour as it was.
	}

	@Override
	public void applyColor(int color) {
		// BackgroundColorClickListener reads the holder when OK is pressed.
		parent.colorHolder[0] = color;

		// The preview swatch shows the picked colour before OK is pressed.
		parent.dialog.findViewById(IdRes.background_color_image_view).setBackgroundColor(color);
	}
}

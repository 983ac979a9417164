/*
 * Receives a picked colour, stores it in slot 0 of the parent listener's holder, and paints the
 * dialog's background preview with it.
 */
package com.renvetor.isopix;

class ColorChooserCallback implements ColorPickerRequest {
	final ColorChooserClickListener parent;
	
	ColorChooserCallback(ColorChooserClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onDismiss() {
		
	}

	@Override
	public void applyColor(int color) {
		parent.colorHolder[0] = color;
		
		parent.dialog.findViewById(IdRes.background_color_image_view).setBackgroundColor(color);
	}
}

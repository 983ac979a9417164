/*
 * Commands an EditButton runs on press; EditButton.onPress switches on them.
 */
package com.renvetor.isopix.canvas;

public enum EditAction {

	COPY_BUTTON,
	CUT_BUTTON,
	DELETE_BUTTON,
	ROTATE_BUTTON,
	HORIZONTAL_FLIP_BUTTON,
	CONFRIM_BUTTON,
	CANCEL_BUTTON,
	COLOR_CHOOSER_BUTTON,
	COLOR_PICKER_BUTTON,
	
}

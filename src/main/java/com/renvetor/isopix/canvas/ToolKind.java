/*
 * Kinds of toolbar button; ToolButton.onPress switches on these values.
 */
package com.renvetor.isopix.canvas;

public enum ToolKind {

	MENU_BUTTON,
	BACK_BUTTON,
	MOVE_BUTTON,
    ZOOM_IN_BUTTON,
    ZOOM_OUT_BUTTON,
}

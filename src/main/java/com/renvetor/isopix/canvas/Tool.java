package com.renvetor.isopix.canvas;

/**
 * Toolbar tools, compared by identity in DrawToolButton.
 */
public enum Tool {
	PEN_BUTTON,
	ERASER_BUTTON,
	FILL_BUTTON,
	LINE_SHAPE_BUTTON,
	SELECTION_BUTTON,
	MOVE_BUTTON,
}

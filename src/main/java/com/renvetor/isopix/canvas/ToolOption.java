/*
 * Options offered by OptionButton submenus: three pen sizes, three eraser sizes, six shapes.
 */
package com.renvetor.isopix.canvas;

public enum ToolOption {
	PEN_SIZE_ONE,
	PEN_SIZE_TWO,
	PEN_SIZE_THREE,
	ERASER_SIZE_ONE,
	ERASER_SIZE_TWO,
	ERASER_SIZE_THREE,
	LINE_BUTTON,
	ISOLINE_BUTTON,
	RECT_BUTTON,
	ISORECT_BUTTON,
	CIRCLE_BUTTON,
	ELLIPSE_BUTTON

}

/*
 * Two press states that EditButton records: PRESSED and NORMAL.
 */
package com.renvetor.isopix.canvas;

public enum ButtonState {
	NORMAL, PRESSED
}

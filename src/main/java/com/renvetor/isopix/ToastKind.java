package com.renvetor.isopix;

/**
 * UI-thread messages of ActivityHandler; a message's what field is the ordinal.
 */
public enum ToastKind {
	/**
	 * Reordering the constants changes the ordinals and so the what values sent.
	 */
	OPEN_COLOR_PICKER_DIALOG,
}

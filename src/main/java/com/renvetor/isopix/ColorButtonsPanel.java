package com.renvetor.isopix;

/**
 * Receives the grid on/off setting from the options menu.
 */
public interface ColorButtonsPanel {
	/**
	 * The argument is the setting's new value as chosen in the menu.
	 */
	void setShowGrid(boolean showGrid);
}

/*
 * Supplies the save/load palette tab's content when the tab host asks for it, via the dialog's
 * buildPaletteTab.
 */
package com.renvetor.common;

import android.view.View;
import android.widget.TabHost;

class PaletteTabFactory implements TabHost.TabContentFactory {
	final ColorPickerDialog colorPickerDialog;
	PaletteTabFactory(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public View createTabContent(String tag) {
		return colorPickerDialog.buildPaletteTab();
	}
}

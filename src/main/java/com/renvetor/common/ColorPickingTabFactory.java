/*
 * Supplies the picker tab's content when the tab host asks for it, by delegating to the dialog's
 * buildPickerTab.
 */
package com.renvetor.common;

import android.view.View;
import android.widget.TabHost;

class ColorPickingTabFactory implements TabHost.TabContentFactory {
	final ColorPickerDialog colorPickerDialog;
	ColorPickingTabFactory(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public View createTabContent(String tag) {
		return colorPickerDialog.buildPickerTab();
	}
}

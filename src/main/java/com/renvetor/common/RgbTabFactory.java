/*
 * Supplies the RGB tab's content when the tab host asks for it, by requesting a slider tab with
 * isRgb true.
 */
package com.renvetor.common;

import android.view.View;
import android.widget.TabHost;

class RgbTabFactory implements TabHost.TabContentFactory {
	final ColorPickerDialog colorPickerDialog;
	RgbTabFactory(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public View createTabContent(String tag) {
		return colorPickerDialog.buildSliderTab(true /* isRgb */);
	}
}

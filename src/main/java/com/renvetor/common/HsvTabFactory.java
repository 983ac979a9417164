/*
 * Supplies the HSV tab's content when the tab host asks for it, by requesting a slider tab with
 * isRgb false.
 */
package com.renvetor.common;

import android.view.View;
import android.widget.TabHost;

class HsvTabFactory implements TabHost.TabContentFactory {
	final ColorPickerDialog colorPickerDialog;
	HsvTabFactory(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public View createTabContent(String tag) {
		return colorPickerDialog.buildSliderTab(false /* isRgb*/);
	}
}

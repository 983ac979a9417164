package com.renvetor.common;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TabHost;

/**
 * Keeps the dialog's active tab and the shown color in step when the user switches tabs. Only the
 * color choosing tabs (picker 0, RGB 1, HSV 2) are remembered as the active tab; the palette tab
 * (3) is not, so that loading a saved color returns to the tab the user was choosing in.
 */
class ColorTabListener implements TabHost.OnTabChangeListener {
	final ColorPickerDialog colorPickerDialog;
	ColorTabListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Read once, before any box is set.
		int color = colorPickerDialog.selectedColor;
		if ("color_picking_tab".equals(tabId)) {
			colorPickerDialog.activeTab = 0;
			// The picker view takes the color only through setColor; invalidate then redraws its
			// markers.
			colorPickerDialog.colorPickerView.setColor(color);
			colorPickerDialog.colorPickerView.invalidate();
		} else if ("rgb_tab".equals(tabId)) {
			colorPickerDialog.activeTab = 1;
			// All three values are taken before the first box changes, since every box change
			// recomputes selectedColor from the bars.
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			setBoxText("R:", red);
			setBoxText("G:", green);
			setBoxText("B:", blue);
		} else if ("hsv_tab".equals(tabId)) {
			colorPickerDialog.activeTab = 2;
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			// Hue is rounded to whole degrees, 0 to 360. Saturation and value become percent: 0.5
			// gives 50.
			int hue = Math.round(hsv[0]);
			int saturation = Math.round(hsv[1] * 100f);
			int value = Math.round(hsv[2] * 100f);
			setBoxText("H:", hue);
			setBoxText("S:", saturation);
			setBoxText("V:", value);
		}
	}

	/**
	 * The box's text watcher moves the matching bar, which updates the color preview.
	 */
	private void setBoxText(String label, int value) {
		// Boxes are found by their label; a label with no box is skipped.
		EditText box = (EditText) colorPickerDialog.editsByLabel.get(label);
		if (box != null) {
			box.setText(Integer.toString(value));
		}
	}
}

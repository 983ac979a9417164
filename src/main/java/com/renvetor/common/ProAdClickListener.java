/*
 * Shows an upgrade prompt when the ad text is tapped: the ad string with its line breaks removed,
 * a blank line, then the upgrade summary, and one button that hands off to GetProClickListener.
 */
package com.renvetor.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.renvetor.isopix.StringResourceIds;

class ProAdClickListener implements View.OnClickListener {
	final ColorPickerDialog colorPickerDialog;
	ProAdClickListener(ColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	@Override
	public void onClick(View v) {
		Context context = colorPickerDialog.getContext();
		new AlertDialog.Builder(context)
			.setMessage(
					context.getString(StringResourceIds.color_picker_dialog_pro_ad)
						.replace("\n", "")
					+ "\n\n" + context.getString(StringResourceIds.pro_upgrade_summary))
			.setPositiveButton(StringResourceIds.get_pro, new GetProClickListener(this, context))
			.show();
	}
}

/*
 * Confirm handler of the resize dialog. It parses width and height through the license's
 * parseDimension, clamps them, and compares them with EditorScreen's current canvas size. If
 * either side shrinks, it builds a localized warning stating how many bottom and right pixels will
 * be lost and shows a yes/no alert. Otherwise it posts a ResizeRunnable directly. In both cases
 * the resize itself runs later on the libGDX thread.
 */
package com.renvetor.isopix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.badlogic.gdx.Gdx;

class ResizeClickListener implements View.OnClickListener {
	final IsoPixActivity activity;
	
	final Dialog dialog;

	ResizeClickListener(IsoPixActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int newWidth;
		int newHeight;

		// Any NumberFormatException from parseDimension, including from the second field, shows
		// the improper-dimensions toast and returns with the dialog still open and the canvas
		// unchanged.
		try {
			newWidth = IsoPixApplication.license.parseDimension(dialog
					.findViewById(IdRes.width_edit_text));
			newHeight = IsoPixApplication.license.parseDimension(dialog
					.findViewById(IdRes.height_edit_text));

			// Zero or negative sizes become 1, so 0 x 40 is treated as 1 x 40.
			if (newWidth <= 0) {
				newWidth = 1;
			}

			if (newHeight <= 0) {
				newHeight = 1;
			}
		} catch (NumberFormatException e) {
			activity.showToast(
					activity.getString(StringResourceIds.toast_improper_dimensions));
			return;
		}

		// Shrinking the canvas crops pixels, so ask before resizing
		if (EditorScreen.canvasWidth > newWidth
				|| EditorScreen.canvasHeight > newHeight) {
			// A difference can be zero or negative when only the other side shrinks; 64 x 64 to 32
			// x 80 gives widthDiff 32 and heightDiff -16.
			int widthDiff = EditorScreen.canvasWidth - newWidth;
			int heightDiff = EditorScreen.canvasHeight - newHeight;

			// A space follows the pixel count only when the text before it is empty
			boolean hasCountPrefix = !activity.getString(
					StringResourceIds.change_image_canvas_size_warning_dialog_text_bottom_before).equals("");

			// Assembled from localized string pieces; each branch below names only the sides that
			// lose pixels.
			String message;

			// Both sides shrink: 100 x 80 to 60 x 50 reports 30 pixels off the bottom, then the
			// "and" text, then 40 pixels off the right.
			if (widthDiff > 0 && heightDiff > 0) {
				message = activity.getString(
						StringResourceIds.change_image_canvas_size_warning_dialog_text_resizing)
						+ " "
						+ EditorScreen.canvasWidth
						+ " x "
						+ EditorScreen.canvasHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_to)
						+ " "
						+ newWidth
						+ " x "
						+ newHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_will_remove)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_bottom_before)
						+ " "
						+ heightDiff
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_pixels)
						+ (hasCountPrefix ? "" : " ")
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_bottom_after)
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_and)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_right_before)
						+ " "
						+ widthDiff
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_pixels)
						+ (hasCountPrefix ? "" : " ")
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_right_after)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_question);
			} else if (widthDiff > 0) {
				// Only the width shrinks, so only the right-side pixel count appears.
				message = activity.getString(
						StringResourceIds.change_image_canvas_size_warning_dialog_text_resizing)
						+ " "
						+ EditorScreen.canvasWidth
						+ " x "
						+ EditorScreen.canvasHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_to)
						+ " "
						+ newWidth
						+ " x "
						+ newHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_will_remove)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_right_before)
						+ " "
						+ widthDiff
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_pixels)
						+ (hasCountPrefix ? "" : " ")
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_right_after)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_question);
			} else {
				// Reached only when the height shrinks and the width does not, because the
				// enclosing check guarantees that at least one side shrinks.
				message = activity.getString(
						StringResourceIds.change_image_canvas_size_warning_dialog_text_resizing)
						+ " "
						+ EditorScreen.canvasWidth
						+ " x "
						+ EditorScreen.canvasHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_to)
						+ " "
						+ newWidth
						+ " x "
						+ newHeight
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_will_remove)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_bottom_before)
						+ " "
						+ heightDiff
						+ " "
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_pixels)
						+ (hasCountPrefix ? "" : " ")
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_bottom_after)
						+ activity.getString(
								StringResourceIds.change_image_canvas_size_warning_dialog_text_question);
			}

			// On this path the large-size toast waits for the yes button in ResizeConfirmListener,
			// which receives the new size; no goes to NoClickListener.
			new AlertDialog.Builder(activity)
					.setTitle(StringResourceIds.dialog_title_warning)
					.setMessage(message)
					.setPositiveButton(StringResourceIds.yes,
							new ResizeConfirmListener(
									ResizeClickListener.this, newWidth, newHeight))
					.setNegativeButton(StringResourceIds.no,
							new NoClickListener(ResizeClickListener.this))
					.show();
		} else {
			// The long multiplication avoids int overflow; sizes over 1024 x 1024 only warn and
			// the resize still goes ahead.
			if ((long) newWidth * newHeight > 1048576) {
				activity.showToast(
						activity.getString(StringResourceIds.toast_image_size_may_be_too_large));
			}
			
			// postRunnable runs the resize on the libGDX application thread rather than in this UI
			// click handler.
			Gdx.app.postRunnable(new ResizeRunnable(ResizeClickListener.this, newWidth, newHeight));
		}

		// Dismissed on both paths, so while the warning is up the resize dialog is already gone,
		// and a no answer does not bring it back.
		dialog.dismiss();
	}
}

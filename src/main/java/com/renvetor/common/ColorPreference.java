package com.renvetor.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * An int color preference (ARGB): the row shows a swatch of the color, and a tap opens the
 * ColorPickerDialog, whose chosen color is stored. The default comes from android:defaultValue
 * (for example "#ff333333").
 */
public class ColorPreference extends Preference implements ColorCallback {
	/**
	 * Black until a persisted value or a default is applied.
	 */
	int color = Color.BLACK;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Falls back to the current color, black, when the attribute holds no int.
		return Integer.valueOf(a.getInt(index, color));
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// Keeps the current color when nothing has been persisted yet.
			color = getPersistedInt(color);
		} else {
			if (defaultValue instanceof Integer) {
				color = ((Integer) defaultValue).intValue();
			}
			// The default is written at once, so later reads find a stored value.
			persistInt(color);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// The swatch goes into the framework row's widget frame.
		View frame = view.findViewById(android.R.id.widget_frame);
		if (frame instanceof ViewGroup) {
			ViewGroup widgetFrame = (ViewGroup) frame;
			// Cleared first, because the row may be bound more than once and each bind would
			// otherwise add another swatch.
			widgetFrame.removeAllViews();
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
					getContext().getResources().getDisplayMetrics());
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			widgetFrame.addView(swatch, new LinearLayout.LayoutParams(size, size));
			widgetFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onClick() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The screen's full width and height are passed as the dialog's size.
		new ColorPickerDialog(getContext(), this, color, metrics.widthPixels, metrics.heightPixels).show();
	}

	@Override
	public void onDismiss() {
		// A cancelled dialog leaves the stored color unchanged.
	}

	@Override
	public void onColorChanged(int newColor) {
		// When the change listener returns false, nothing is stored.
		if (callChangeListener(Integer.valueOf(newColor))) {
			color = newColor;
			persistInt(newColor);
			// notifyChanged rebinds the row, so the swatch shows the new color.
			notifyChanged();
		}
	}
}

package com.renvetor.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An int preference set with a seek bar; tapping the value opens a box for typing it exactly.
 * The XML element gives its range with min and max, without a namespace (for example min="1"
 * max="64"), and android:defaultValue as the default. The bar's
 * progress is the offset from minValue; the stored value is absolute.
 */
public class SeekBarPreference extends Preference {
	private static final String SEEK_BAR_TAG = "seek_bar";
	private static final String VALUE_VIEW_TAG = "value_view";

	int value;
	int minValue = 0;
	int maxValue = 100;
	int interval = 1;
	SeekBar seekBar;
	TextView valueView;
	String textBeforeValue = "";
	String textAfterValue = "";

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read without a namespace, so the XML attribute is a plain min, not android:min.
		minValue = attrs.getAttributeIntValue(null, "min", minValue);
		maxValue = attrs.getAttributeIntValue(null, "max", maxValue);
		// Starts at the bottom of the range until a value is set.
		value = minValue;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		Context context = getContext();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(2 * padding, padding, 2 * padding, padding);

		// The framework ids let Preference.onBindView fill in the title and summary.
		TextView title = new TextView(context);
		title.setId(android.R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		layout.addView(title);

		TextView summary = new TextView(context);
		summary.setId(android.R.id.summary);
		layout.addView(summary);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		SeekBar bar = new SeekBar(context);
		bar.setTag(SEEK_BAR_TAG);
		// Width 0 with weight 1: the bar takes whatever space the value text leaves in the row.
		bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(bar);

		TextView valueText = new TextView(context);
		valueText.setTag(VALUE_VIEW_TAG);
		valueText.setPadding(padding, padding, 0, padding);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.addView(valueText);

		layout.addView(row);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Found by tag, because the views are built in code without ids.
		seekBar = (SeekBar) view.findViewWithTag(SEEK_BAR_TAG);
		valueView = (TextView) view.findViewWithTag(VALUE_VIEW_TAG);

		// The listener is attached after the progress is set, so binding never persists a value.
		seekBar.setOnSeekBarChangeListener(null);
		// Progress runs from 0 to max - min: with min 1 and max 64, progress is 0 to 63, and value
		// 10 is progress 9.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(new SeekBarPreferenceListener(this));

		// With "Size: " before and " px" after, the text reads "Size: 10 px".
		valueView.setText(textBeforeValue + String.valueOf(value) + textAfterValue);
		valueView.setOnClickListener(new PreferenceClickListener(this));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Falls back to minValue when the attribute holds no int.
		return Integer.valueOf(a.getInt(index, minValue));
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// Keeps minValue when nothing has been persisted yet.
			value = getPersistedInt(value);
		} else {
			value = defaultValue instanceof Integer ? ((Integer) defaultValue).intValue() : value;
			// A missing default keeps the current value; the value is written at once.
			persistInt(value);
		}
	}

	// android.preference.Preference declares the three methods below protected; redeclaring them
	// here lets the listeners of this package call them.

	@Override
	protected boolean persistInt(int v) {
		return super.persistInt(v);
	}

	@Override
	protected boolean callChangeListener(Object newValue) {
		return super.callChangeListener(newValue);
	}

	@Override
	protected void notifyChanged() {
		super.notifyChanged();
	}
}

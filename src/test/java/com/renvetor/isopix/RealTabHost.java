package com.renvetor.isopix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run under Robolectric (named in robolectric.properties). Robolectric's own
 * TabHost shadow looks the TabWidget up in the activity, not in the TabHost, so a TabHost inside a
 * dialog (ColorPickerDialog) has none, and its TabSpec shadow never creates the tab indicators.
 * These shadows implement nothing, so every TabHost and TabSpec method runs the framework code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * This nested shadow, empty like the outer one, makes TabSpec run the framework code that
	 * creates the indicators too.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}

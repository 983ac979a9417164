package com.renvetor.common;

import android.content.Context;

public class MultitouchChecker {
	private MultitouchDetector multitouchChecker = new MultitouchDetector();
	
	static {
		try {
			new MultitouchDetector();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void warmUp() {
	    // Makes sure the class is loaded and its static initializer has run
	}
	
	public final boolean hasMultitouch(Context context) {
		return multitouchChecker.hasDistinctMultitouch(context);
	}
}

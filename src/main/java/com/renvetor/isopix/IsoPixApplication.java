/*
 * Application base class holding process-wide static state: the analytics switch, and the license
 * that a subclass installs during onCreate.
 */
package com.renvetor.isopix;

import android.app.Application;

public class IsoPixApplication extends Application {
    public static boolean analyticsDisabled = false;
	public static License license;
	
	@Override
	public void onCreate() {
		if ("dHVWUG5mT2FQLVpmSE1mUmt5Y20yMlE6MA".equals("")) {
			analyticsDisabled = true;
		}
		super.onCreate();
	}
}

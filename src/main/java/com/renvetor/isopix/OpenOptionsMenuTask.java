/*
 * Opens the activity's options menu when run, so that action can be posted for later.
 */
package com.renvetor.isopix;

class OpenOptionsMenuTask implements Runnable {
	final IsoPixActivity activity;
	
	OpenOptionsMenuTask(IsoPixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openOptionsMenu();
	}
}

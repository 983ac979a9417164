/*
 * Countdown that does nothing on its ticks and calls the activity's initAds once the given delay
 * has elapsed.
 */
package com.renvetor.isopix;

import android.os.CountDownTimer;

class DelayedActionTimer extends CountDownTimer {
	final IsoPixActivity activity;
	
	DelayedActionTimer(IsoPixActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
	
	@Override
	public void onFinish() {
	
		activity.initAds();
	}
}

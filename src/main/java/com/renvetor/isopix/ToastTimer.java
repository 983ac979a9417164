/*
 * Keeps a toast on screen longer than a toast length allows by showing it again on every countdown
 * tick. When the countdown ends, a non-zero longResIt from the owning LongToastTask is shown as
 * one last long toast.
 */
package com.renvetor.isopix;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

class ToastTimer extends CountDownTimer {
	final LongToastTask owner;
	final Toast toast;

	ToastTimer(LongToastTask owner, long millisInFuture, long countDownInterval, Toast toast) {
		super(millisInFuture, countDownInterval);
		
		this.owner = owner;
		this.toast = toast;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		toast.show();
	}

	@Override
	public void onFinish() {
		// A longResIt of 0 means no final message is shown.
		if (owner.longResIt != 0) {
			Toast lastToast = Toast.makeText(
					owner.activity, owner.activity.getString(owner.longResIt) , Toast.LENGTH_LONG);
			lastToast.setGravity(Gravity.CENTER, 0, Layout.screenHeight / 2);
			lastToast.show();
		}		
	}
}

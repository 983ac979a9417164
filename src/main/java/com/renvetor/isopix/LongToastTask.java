/*
 * Builds a long toast from a string resource, centred and shifted by half the layout height, and
 * passes it with timerPeriod and 1000L to a new ToastTimer that is started at once; show is not
 * called here.
 */
package com.renvetor.isopix;

import android.view.Gravity;
import android.widget.Toast;

class LongToastTask implements Runnable
{
    final IsoPixActivity activity;
    final int textResId;
    final int timerPeriod;
    final int longResIt;
    
    LongToastTask(IsoPixActivity activity, int textResId, int timerPeriod, int longResIt)
    {
        this.activity = activity;
        this.textResId = textResId;
        this.timerPeriod = timerPeriod;
        this.longResIt = longResIt;
    }
    
    @Override
    public void run()
    {
        Toast toast = Toast.makeText(activity, activity.getString(textResId), Toast.LENGTH_LONG);
        // Example: with Layout.height 800 the toast is offset 400 pixels vertically.
        toast.setGravity(Gravity.CENTER, 0, Layout.height / 2);
        
        new ToastTimer(this, timerPeriod, 1000L, toast).start();
    }
}

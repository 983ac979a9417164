/*
 * Shows a plain text toast with the given duration when run; it must run on a thread with a
 * Looper, such as the UI thread.
 */
package com.renvetor.isopix;

import android.widget.Toast;

class ToastTask implements Runnable
{
    final IsoPixActivity activity;
    final String text;
    final int length;
    
    ToastTask(IsoPixActivity activity, String text, int length)
    {
        this.activity = activity;
        this.text = text;
        this.length = length;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(activity, text, length).show();
    }
}

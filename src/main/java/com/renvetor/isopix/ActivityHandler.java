/*
 * Turns handler messages into UI actions: each message's what code picks a ToastKind, and only
 * OPEN_COLOR_PICKER_DIALOG does anything.
 */
package com.renvetor.isopix;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler
{
    final IsoPixActivity activity;
    
    ActivityHandler(IsoPixActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // msg.what is read as a ToastKind ordinal.
        ToastKind toast = ToastKind.values()[msg.what];
        switch (toast)
        {
            case OPEN_COLOR_PICKER_DIALOG: activity.showColorPicker(); break;
            default: break;
        }
    }
}

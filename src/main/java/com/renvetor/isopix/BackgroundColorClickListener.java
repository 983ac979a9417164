/*
 * Confirms the background colour dialog: it picks transparent (0) when the check box is ticked,
 * else the first chosen colour, then stores it in preferences, sends it to the game side and
 * closes the dialog.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class BackgroundColorClickListener implements View.OnClickListener
{
    final IsoPixActivity activity;
    final Dialog dialog;
    final int [] colors;
    
    BackgroundColorClickListener(IsoPixActivity activity, Dialog dialog, int[] colors)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.colors = colors;
    }
    
    public void onClick(View view)
    {
        if (((CheckBox) dialog.findViewById(IdRes.transparent_background_check_box)).isChecked())
        {
            activity.currentBackgroundColor = 0;
        }
        else
        {
            // Only colors[0] is read, so the array needs at least one entry.
            activity.currentBackgroundColor = colors[0];
        }
        
        activity.prefs.edit().putInt("new_image_background_color", activity.currentBackgroundColor).commit();
        activity.toolListener.setColor(activity.currentBackgroundColor); // update background color via game core
        
        dialog.dismiss();
    }
}

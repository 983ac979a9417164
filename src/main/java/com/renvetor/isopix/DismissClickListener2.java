/*
 * Click handler whose only action is closing the dialog it was built with.
 */
package com.renvetor.isopix;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener
{
    final IsoPixActivity activity;
    final Dialog dialog;
    
    DismissClickListener2(IsoPixActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

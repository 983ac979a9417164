/*
 * Adapts the common ColorCallback to a ColorPickerRequest: dismissal and each colour change from
 * the picker go straight to the request; the activity is only stored.
 */
package com.renvetor.isopix;

import com.renvetor.common.ColorCallback;

class ToolListenerAdapter implements ColorCallback
{
    final IsoPixActivity activity;
    final ColorPickerRequest request;
    
    ToolListenerAdapter(IsoPixActivity activity, ColorPickerRequest request)
    {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onDismiss()
    {
        request.onDismiss();
    }
    
    @Override
    public void onColorChanged(int color)
    {
        request.applyColor(color);
    }
}

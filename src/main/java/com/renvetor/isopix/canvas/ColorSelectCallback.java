/*
 * Palette-slot colour picker request: dismissal does nothing, and applyColor stores the chosen
 * colour at the frame's level.
 */
package com.renvetor.isopix.canvas;

import com.renvetor.isopix.ColorPickerRequest;
import com.renvetor.isopix.EditorScreen;

class ColorSelectCallback implements ColorPickerRequest
{
    final SelectionFrame frame;
    
    ColorSelectCallback(SelectionFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public void onDismiss()
    {
        
    }
    
    @Override
    public void applyColor(int color)
    {   
        // The top byte moves to the bottom: 0xFF336699 becomes 0x336699FF.
        EditorScreen.colorPalette.setColor(frame.level, (color & 0x00FFFFFF) << 8 | (color & 0xFF000000) >>> 24);
    }
}

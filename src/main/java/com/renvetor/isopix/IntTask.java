package com.renvetor.isopix;

/**
 * Render-thread job that sets the canvas background colour.
 */
class IntTask implements Runnable
{   
    final IntListener owner;
    
    final int value;
    
    IntTask(IntListener owner, int value)
    {
        this.owner = owner;
        this.value = value;
    }
    
    @Override
    public void run()
    {
        EditorScreen.imageCanvas.setBackgroundColor(value);
    }
}

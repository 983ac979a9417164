package com.renvetor.isopix;

/**
 * Render-thread job that starts a new blank image.
 */
class RegionTask implements Runnable
{
    final RegionListener outer;
    
    final int width;
    final int height;
    final int backgroundColor;
    
    RegionTask(RegionListener outer, int width, int height, int backgroundColor)
    {
        this.outer = outer;
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
    }
    
    @Override
    public void run()
    {
        // A null image gives a blank canvas of that size and background colour.
        EditorScreen.loadImage(null, width, height, backgroundColor);
    }
}

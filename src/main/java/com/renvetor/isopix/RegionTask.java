package com.renvetor.isopix;

/**
 * Render-thread job that loads a region without image bytes.
 */
class RegionTask implements Runnable
{
    final RegionListener outer;
    
    final int x;
    final int y;
    final int index;
    
    RegionTask(RegionListener outer, int x, int y, int index)
    {
        this.outer = outer;
        this.x = x;
        this.y = y;
        this.index = index; 
    }
    
    @Override
    public void run()
    {
        // A null image means this load is driven only by x, y and index.
        EditorScreen.loadImage(null, x, y, index);
    }
}

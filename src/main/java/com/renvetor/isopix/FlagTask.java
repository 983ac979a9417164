/*
 * Render-thread job that copies the captured grid-visibility flag onto the shared editor canvas
 * when libGDX runs it.
 */
package com.renvetor.isopix;

class FlagTask implements Runnable
{   
    final FlagListener owner;
    final boolean state;
    
    FlagTask(FlagListener owner, boolean state)
    {
        this.owner = owner;
        this.state = state;
    }
    
    @Override
    public void run()
    {
        EditorScreen.imageCanvas.gridVisible = state;
    }
}

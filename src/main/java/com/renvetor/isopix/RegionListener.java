package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Grid listener that forwards region loads to the render thread.
 */
class RegionListener implements GridListener
{
    final IsoPixGame owner;
    
    RegionListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void newImage(int x, int y, int i)
    {
        Gdx.app.postRunnable(new RegionTask(this, x, y, i));
    }
}

/*
 * Turns a platform request for a new image of a given size and background colour into a RegionTask
 * posted through Gdx.app.postRunnable.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Forwards new blank images to the render thread.
 */
class RegionListener implements GridListener
{
    final IsoPixGame owner;
    
    RegionListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void newImage(int width, int height, int backgroundColor)
    {
        Gdx.app.postRunnable(new RegionTask(this, width, height, backgroundColor));
    }
}

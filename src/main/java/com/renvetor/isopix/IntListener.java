package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Forwards canvas background colour changes to the render thread.
 */
class IntListener implements ToolListener
{
    final IsoPixGame owner;
    
    IntListener(IsoPixGame owner)
    {
        this.owner = owner;
    }

    @Override
    public void setColor(int rgb)
    {
        Gdx.app.postRunnable(new IntTask(this, rgb));
    }
}

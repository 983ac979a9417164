package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Tool listener that forwards color changes to the render thread.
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

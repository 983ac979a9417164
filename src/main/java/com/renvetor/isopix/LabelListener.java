package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Passes text to the info bar on the render thread.
 */
class LabelListener implements PaletteSaver
{
    final IsoPixGame owner;
    
    LabelListener(IsoPixGame owner)
    {
        this.owner = owner;
    }

    @Override
    public void fitText(String value)
    {
        Gdx.a.a(new LabelTask(this, value));
    }
}

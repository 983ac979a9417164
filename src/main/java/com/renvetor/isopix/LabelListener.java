package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

/**
 * Passes palette save requests to the render thread.
 */
class LabelListener implements PaletteSaver
{
    final IsoPixGame owner;
    
    LabelListener(IsoPixGame owner)
    {
        this.owner = owner;
    }

    @Override
    public void savePalette(String path)
    {
        Gdx.app.postRunnable(new LabelTask(this, path));
    }
}

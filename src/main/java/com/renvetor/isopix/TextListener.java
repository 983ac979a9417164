/*
 * Relays platform save requests as TextTask jobs, so the PNG is written on the libGDX render
 * thread.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

class TextListener implements ImageSaver
{
    final IsoPixGame owner;
    
    TextListener(IsoPixGame owner)
    {
        this.owner = owner;
    }

    @Override
    public void saveImage(String fileName)
    {
        Gdx.app.postRunnable(new TextTask(this, fileName));
    }
}

/*
 * Receives image data from the platform and posts an ImageDataTask so EditorScreen loads it on the
 * libGDX render thread.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

class ImageDataListener implements ImageLoader
{
    final IsoPixGame owner;
    
    ImageDataListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void loadImage(byte[] image, int width, int height, int backgroundColor)
    {
        Gdx.app.postRunnable(new ImageDataTask(this, image, width, height, backgroundColor));
    }
}

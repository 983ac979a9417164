/*
 * Receives pasted pixel data from the platform and posts a PixelDataTask so the canvas pastes it
 * on the libGDX render thread.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

class PixelDataListener implements PasteHandler
{
    final IsoPixGame owner;
    
    PixelDataListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void pasteImage(byte[] image, int width, int height)
    {
        Gdx.app.postRunnable(new PixelDataTask(this, image, width, height));
    }
}

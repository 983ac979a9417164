/*
 * Render-thread job carrying pixel bytes, dimensions and background colour, which it hands to
 * EditorScreen.loadImage when libGDX runs it.
 */
package com.renvetor.isopix;

class ImageDataTask implements Runnable
{   
    final ImageDataListener outer;
    final byte[] image;
    final int width;
    final int height;
    final int backgroundColor;
    
    ImageDataTask(ImageDataListener outer, byte[] image, int width, int height, int backgroundColor)
    {
        this.outer = outer;
        // The array is stored by reference, not copied.
        this.image = image;
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
    }
    
    @Override
    public void run()
    {
        EditorScreen.loadImage(image, width, height, backgroundColor);
    }
}

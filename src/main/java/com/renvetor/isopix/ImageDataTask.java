package com.renvetor.isopix;

/**
 * Render-thread job that hands loaded image data to the editor.
 */
class ImageDataTask implements Runnable
{   
    final ImageDataListener outer;
    final byte[] image;
    final int palette;
    final int delay;
    final int disposal;
    
    ImageDataTask(ImageDataListener outer, byte[] image, int palette, int delay, int disposal)
    {
        this.outer = outer;
        this.image = image;
        this.palette = palette;
        this.delay = delay;
        this.disposal = disposal;
    }
    
    @Override
    public void run()
    {
        // Runs on the render thread, where GL calls are valid.
        EditorScreen.loadImage(image, palette, delay, disposal);
    }
}

/*
 * Render-thread job that holds pasted pixel bytes and their size and passes them to the editor
 * canvas's pasteImage.
 */
package com.renvetor.isopix;

class PixelDataTask implements Runnable
{
    final PixelDataListener owner;
    
    final byte[] image;
    final int width;
    final int height;
    
    PixelDataTask(PixelDataListener owner, byte[] image, int width, int height)
    {
        this.owner = owner;
        // The array is kept by reference, not copied.
        this.image = image;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void run()
    {
        EditorScreen.imageCanvas.pasteImage(image, width, height);
    }
}

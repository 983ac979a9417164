/*
 * Render-thread job that writes the editor canvas as a PNG to the file name captured when it was
 * posted.
 */
package com.renvetor.isopix;

class TextTask implements Runnable
{   
    final TextListener owner;
    final String fileName;
    
    TextTask(TextListener owner, String fileName)
    {
        this.owner = owner;
        this.fileName = fileName;
    }
    
    @Override
    public void run()
    {
        EditorScreen.imageCanvas.savePng(fileName);
    }
}

package com.renvetor.isopix;

/**
 * Render-thread job that saves the colour palette as a PNG to the given path.
 */
class LabelTask implements Runnable
{   
    final LabelListener owner;
    final String path;
    
    LabelTask(LabelListener owner, String path)
    {
        this.owner = owner;
        this.path = path;
    }
    
    @Override
    public void run()
    {
        EditorScreen.colorPalette.saveImage(path);
    }
}

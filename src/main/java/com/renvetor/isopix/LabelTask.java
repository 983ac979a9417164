package com.renvetor.isopix;

/**
 * Render-thread job that saves the colour palette as a PNG to the given path.
 */
class LabelTask implements Runnable
{   
    final LabelListener owner;
    final String value;
    
    LabelTask(LabelListener owner, String value)
    {
        this.owner = owner;
        this.value = value;
    }
    
    @Override
    public void run()
    {
        EditorScreen.infoBar.saveImage(value);
    }
}

package com.renvetor.isopix;

/**
 * Render-thread job that fits text into the info bar.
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
        EditorScreen.infoBar.fitText(value);
    }
}

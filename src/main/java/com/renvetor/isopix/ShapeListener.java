package com.renvetor.isopix;

/**
 * Status listener that takes no action beyond holding the game reference.
 */
class ShapeListener implements StatusListener
{
    final IsoPixGame owner;
    
    ShapeListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
}

package com.renvetor.isopix;

/**
 * Canvas listener that takes no action beyond holding the game reference.
 */
class SelectionListener implements CanvasListener
{
    final IsoPixGame owner;
    
    SelectionListener(IsoPixGame owner)
    {
       this.owner = owner;
    }
}

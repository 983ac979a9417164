package com.renvetor.isopix;

/**
 * Menu listener that takes no action beyond holding the game reference.
 */
class BrushListener implements MenuListener
{
    final IsoPixGame owner;
    
    BrushListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
}

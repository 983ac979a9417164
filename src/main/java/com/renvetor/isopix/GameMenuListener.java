/*
 * Menu listener handed to the platform; it holds only its game.
 */
package com.renvetor.isopix;

class GameMenuListener implements MenuListener
{
    final IsoPixGame owner;
    
    GameMenuListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
}

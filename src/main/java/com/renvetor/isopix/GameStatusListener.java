/*
 * Status listener handed to the platform; it holds only its game.
 */
package com.renvetor.isopix;

class GameStatusListener implements StatusListener
{
    final IsoPixGame owner;
    
    GameStatusListener(IsoPixGame owner)
    {
        this.owner = owner;
    }
}

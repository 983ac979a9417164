/*
 * Canvas listener handed to the platform; it holds only its game.
 */
package com.renvetor.isopix;

class GameCanvasListener implements CanvasListener
{
    final IsoPixGame owner;
    
    GameCanvasListener(IsoPixGame owner)
    {
       this.owner = owner;
    }
}

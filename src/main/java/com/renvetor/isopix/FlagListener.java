/*
 * Relays grid-visibility changes from the platform side as FlagTask jobs posted to the libGDX
 * render thread.
 */
package com.renvetor.isopix;

import com.badlogic.gdx.Gdx;

class FlagListener implements ColorButtonsPanel
{
    final IsoPixGame owner;
    
    FlagListener(IsoPixGame owner)
    {
        this.owner = owner;
    }

    @Override
    public void setShowGrid(boolean state)
    {
        Gdx.app.postRunnable(new FlagTask(this, state));
    }
}

/*
 * Runnable that starts the stored AnimationDrawable when it runs, so the start can be posted to a
 * queue and happen later.
 */
package com.galririx.games;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable
{
    private MMenu menu;
    private AnimationDrawable drawable;

    AnimationStarter( final MMenu menu, final AnimationDrawable drawable )
    {
        super();
        this.menu = menu;
        this.drawable = drawable;
    }

    public final void run()
    {
        this.drawable.start();
    }
}

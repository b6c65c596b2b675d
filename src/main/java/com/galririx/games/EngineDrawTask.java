/*
 * Runnable that calls drawFrame on its engine, letting a Handler queue one wallpaper frame.
 */
package com.galririx.games;

final class EngineDrawTask implements Runnable
{
    private WallpaperEngine engine;

    EngineDrawTask( final WallpaperEngine ne )
    {
        super();
        engine = ne;
    }

    public final void run()
    {
        engine.drawFrame();
    }
}

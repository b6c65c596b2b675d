package com.galririx.games;

/**
 * Apply the background image
 */
final class BackgroundApplier implements Runnable
{
    private NewGame game;

    BackgroundApplier( final NewGame game )
    {
        this.game = game;
    }

    /**
     * Reads backgroundResId when it runs, so the field must be set before the posted task executes.
     */
    public final void run()
    {
    	this.game.gameView.setBackgroundResource( this.game.backgroundResId );
    }
}

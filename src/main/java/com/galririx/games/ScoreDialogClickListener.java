/*
 * Handles the end-of-game dialog buttons on the board view: restart and ok reset and redraw the
 * board, while save passes the name and time to the score screen and closes the game. The button
 * sound plays after every click.
 */
package com.galririx.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Score dialog buttons: save the record or restart the game
 */
final class ScoreDialogClickListener implements View.OnClickListener
{
    private BoardView view;

    ScoreDialogClickListener( final BoardView v )
    {
        this.view = v;
    }

    public final void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.windialog_btnrestart :
            case R.id.windialog2_btnok:
            {
                // Reset comes before invalidate so the redraw shows the new board.
                this.view.reset();
                this.view.invalidate();
                this.view.dialog.dismiss();
                break;
            }
            case R.id.windialog_btnsave :
            {
            	// The trimmed name is cut to six characters, so "Champion1" becomes "Champi"; an
            	// empty name stays empty.
            	String userName = this.view.nameInput.getText().toString().trim();
            	String userName_6Char = userName;
            	if (userName.length() > 6)
            		userName_6Char = userName.substring(0, 6);
            	Bundle bundleData = new Bundle();
            	// The score screen must read these key strings exactly as spelled here.
            	bundleData.putString("scroe_UserName", userName_6Char);
            	bundleData.putLong("scroe_TimeCost", this.view.elapsedTime);
            	Intent myIntent = new Intent();
            	myIntent.putExtras(bundleData);
            	myIntent.setClass(this.view.activity,MScore.class );
            	MMenu.returningFromGame = true;
            	this.view.activity.startActivity(myIntent);
            	// The game activity finishes, so going back from the score screen does not return
            	// to the finished board.
            	this.view.activity.finish();
            	this.view.dialog.dismiss();
                break;
            }            
        }
        if (SoundManager.soundEnabled) {
			SoundManager.playButtonSound(SoundManager.volume);
		}
       
    }
}

/*
 * Drives the main menu and the level selection buttons from raw touch events. On press it shows
 * the view paired with the touched button and plays the button sound if enabled. On release it
 * hides that view and acts: the play button swaps to the options menu, scores, settings and help
 * open their own screens, the three level buttons write a preset board size into MMenu's static
 * fields and start NewGame, and the custom button opens the custom level dialog. The board size
 * travels through those static fields, not through the Intent.
 */
package com.galririx.games;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the main menu and level selection buttons
 */
final class MenuButtonTouchListener implements View.OnTouchListener
{
    /**
     * Activity that owns the paired views, the dialog fields and the startActivity calls.
     */
    private MMenu menu;

    MenuButtonTouchListener( final MMenu menu )
    {
        super();
        this.menu = menu;
    }

    /**
     * Always returns true, consuming every event, so the view keeps receiving the gesture through
     * ACTION_UP; a click listener on the same view would not fire.
     */
    public final boolean onTouch( View v, MotionEvent event )
    {
        switch( event.getAction() )
        {
            // User just press the button
            case MotionEvent.ACTION_DOWN:
            {
                // Each of these eight ids makes its paired view visible while pressed; release
                // hides it again. Other ids only get the sound.
                switch( v.getId() )
                {
                    case R.id.mmenu_newgame:
                        this.menu.playButtonShadow.setVisibility( View.VISIBLE );
                        break;
                    case R.id.mmenu_score:
                        this.menu.scoresButtonShadow.setVisibility( View.VISIBLE );
                        break;
                    case R.id.mmenu_setting:
                        this.menu.optionsButtonShadow.setVisibility( View.VISIBLE );
                        break;
                    case R.id.mmenu_help:
                        this.menu.helpButtonShadow.setVisibility( View.VISIBLE );
                        break;
                    case R.id.mmenu_lmenu_newgame:
                        menu.soundIcon.setVisibility(View.VISIBLE);
                        break;
                    case R.id.mmenu_lmenu_score:
                        menu.musicIcon.setVisibility(View.VISIBLE);
                        break;
                    case R.id.mmenu_lmenu_setting:
                        menu.backIcon.setVisibility(View.VISIBLE);
                        break;
                    case R.id.mmenu_lmenu_help:
                        menu.resetIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // The sound plays for every press, including ids not listed above.
                if (SoundManager.soundEnabled) {
					SoundManager.playButtonSound(SoundManager.volume);
				}
                break;
            }
            // User just released the button
            case MotionEvent.ACTION_UP:
            {
            	// Cleared on every release; only the play button on the main menu sets it back to
            	// true. Any screen started from here therefore starts with it false, so NewGame's
            	// onResume does not restart music on arrival and then sets the flag itself.
            	MMenu.pauseMusicOnLeave = false;
                switch( v.getId() )
                {
                    case R.id.mmenu_newgame:
                    {
                        this.menu.playButtonShadow.setVisibility( View.GONE );
                        // The options menu opens only while the main menu is shown, and the flag
                        // is cleared right after, so another release while the options menu is up
                        // just hides the view.
                        if( MMenu.mainMenuShown )
                        {                        	
                        	menu.showOptionsMenu();
                            MMenu.mainMenuShown = false;
                            MMenu.pauseMusicOnLeave = true;
                        }
                        break;
                    }
                    case R.id.mmenu_help:
                    {
                        this.menu.helpButtonShadow.setVisibility( View.GONE );                        
                        // Help, scores and settings start their activity without finishing this
                        // one, so it stays on the back stack.
                        Intent myHelpIntent = new Intent( this.menu, MHelp.class );
                        this.menu.startActivity( myHelpIntent );
                        break;
                    }
                    case R.id.mmenu_score:
                    {
                        this.menu.scoresButtonShadow.setVisibility( View.GONE );
                        Intent myHighScoreIntent = new Intent( this.menu, MScore.class );
                        this.menu.startActivity( myHighScoreIntent );
                        break;
                    }
                    case R.id.mmenu_setting:
                    {
                        this.menu.optionsButtonShadow.setVisibility( View.GONE );
                        Intent mySettingIntent = new Intent( this.menu, MSetting.class );
                        this.menu.startActivity( mySettingIntent );
                        break;
                    }
                    case R.id.mmenu_lmenu_newgame:
                    {
                    	// Preset levels set rows, columns and mineTotal together: 9/9/10
                    	// for level 1, 16/16/40 for level 2 and 30/16/99 for level 3.
                    	this.menu.soundIcon.setVisibility( View.INVISIBLE );
                    	MMenu.rows = 9;
                    	MMenu.columns = 9;
                    	MMenu.mineTotal = 10;
                    	// difficulty records the preset picked: 1, 2 or 3 here, 0 for a custom
                    	// game.
                    	MMenu.difficulty = 1;
                    	Intent gameIntent = new Intent( this.menu, NewGame.class );
                    	this.menu.startActivity(gameIntent);
                    	break;
                    }
                    case R.id.mmenu_lmenu_score:
                    {
                    	this.menu.musicIcon.setVisibility( View.INVISIBLE );
                    	MMenu.rows = 16;
                    	MMenu.columns = 16;
                    	MMenu.mineTotal = 40;
                    	MMenu.difficulty = 2;
                    	Intent gameIntent = new Intent( this.menu, NewGame.class );
                    	this.menu.startActivity(gameIntent);
                    	break;
                    }
                    case R.id.mmenu_lmenu_setting:
                    {
                    	this.menu.backIcon.setVisibility( View.INVISIBLE );
                    	MMenu.rows = 30;
                    	MMenu.columns = 16;
                    	MMenu.mineTotal = 99;
                    	MMenu.difficulty = 3;
                    	Intent gameIntent = new Intent( this.menu, NewGame.class );
                    	this.menu.startActivity(gameIntent);
                    	break;
                    }
                    case R.id.mmenu_lmenu_help:
                    {
                    	this.menu.resetIcon.setVisibility( View.INVISIBLE );
                    	// rows, columns and mineTotal are left as they are here; only the dialog's
                    	// Ok writes them.
                    	MMenu.difficulty = 0;
                    	//custom select level
                    	LayoutInflater inflater = this.menu.getLayoutInflater();
                    	// A fresh dialog view and Dialog are built on every release and stored on
                    	// the menu, replacing earlier ones, so the dialog's own listeners and its
                    	// dismiss act on the latest instance.
                    	this.menu.customView = inflater.inflate(R.layout.lcustomdialog, null);  
                    	MMenu.initCustomDialog(this.menu, this.menu.customView);
                    	this.menu.customDialog = new Dialog( this.menu, R.style.myDialogTheme );                    	
                    	this.menu.customDialog.setContentView(this.menu.customView);
                    	this.menu.customDialog.show();
                    	break;
                    }
                    default:
                        break;
                }
            }
            default:
                break;
        }
        return true;
    }
}

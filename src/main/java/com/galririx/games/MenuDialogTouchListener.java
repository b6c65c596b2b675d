package com.galririx.games;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the custom level dialog buttons
 */
final class MenuDialogTouchListener implements View.OnTouchListener
{
    private MMenu menu;

    MenuDialogTouchListener( final MMenu menu )
    {
        super();
        this.menu = menu;
    }

    /**
     * Always returns true to keep the gesture. Only the two dialog buttons dismiss the dialog on
     * release; other views leave it open.
     */
    public final boolean onTouch( View v, MotionEvent event )
    {
        boolean action = true;
        switch( event.getAction() )
        {
            // User just pressed the button
            case MotionEvent.ACTION_DOWN:
            {
                switch( v.getId() )
                {
                    // Cancel highlights the right arrow, and ok highlights the left arrow.
                    case R.id.lcustom_btnCancel:
                        this.menu.rightArrowImage.setVisibility( View.VISIBLE );
                        break;
                    case R.id.lcustom_btnOk:
                        this.menu.leftArrowImage.setVisibility( View.VISIBLE );
                        break;
                    default:
                        break;
                }
                if (SoundManager.soundEnabled) {
					SoundManager.playSixthSound(SoundManager.volume);
				}
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                switch( v.getId() )
                {
                    // Ok starts the game with the values chosen in the dialog. Any exception
                    // falls back to 10, 10 and 12. Cancel only closes the dialog.
                    case R.id.lcustom_btnOk:
                    {
                    	try {
							// The getProgress results are discarded. The values used come from the
							// defaults kept by MenuSeekBarListener.
							this.menu.musicSeekBar.getProgress();
							MMenu.musicVolume = this.menu.defaultMusicVolume;
							this.menu.sfxSeekBar.getProgress();
							MMenu.sfxVolume = this.menu.defaultSfxVolume;
							this.menu.speedSeekBar.getProgress();
							MMenu.speedLevel = this.menu.defaultSpeedLevel;
						} catch (Exception e) {
							MMenu.musicVolume = 10;
	                    	MMenu.sfxVolume = 10;
	                    	MMenu.speedLevel = 12;
						}                    	
                    	Intent gameIntent = new Intent( this.menu, NewGame.class );
                    	this.menu.startActivity(gameIntent);
                    	break;
                    }
                    case R.id.lcustom_btnCancel:
                    {
                        break;
                    }
                    default:
                        action = false;
                }
                if( action )
                {
                    this.menu.optionsDialog.dismiss();
                }
                break;
            }
        }
        return true;
    }

}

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
                    // Each button shows its mask while pressed.
                    case R.id.lcustom_btnCancel:
                        this.menu.cancelMask.setVisibility( View.VISIBLE );
                        break;
                    case R.id.lcustom_btnOk:
                        this.menu.okMask.setVisibility( View.VISIBLE );
                        break;
                    default:
                        break;
                }
                if (SoundManager.soundEnabled) {
					SoundManager.playButtonSound(SoundManager.volume);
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
							// custom values kept by MenuSeekBarListener.
							this.menu.rowsSeekBar.getProgress();
							MMenu.rows = this.menu.customRows;
							this.menu.columnsSeekBar.getProgress();
							MMenu.columns = this.menu.customColumns;
							this.menu.minesSeekBar.getProgress();
							MMenu.mineTotal = this.menu.customMineTotal;
						} catch (Exception e) {
							MMenu.rows = 10;
	                    	MMenu.columns = 10;
	                    	MMenu.mineTotal = 12;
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
                    this.menu.customDialog.dismiss();
                }
                break;
            }
        }
        return true;
    }

}

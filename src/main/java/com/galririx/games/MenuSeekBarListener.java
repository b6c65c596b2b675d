package com.galririx.games;

import android.widget.SeekBar;

/**
 * Seek bars of the custom level dialog
 */
final class MenuSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private MMenu menu;

    MenuSeekBarListener( final MMenu menu )
    {
        super();
        this.menu = menu;
    }

    public void onStartTrackingTouch( SeekBar seekBar )
    {
    }

    public void onStopTrackingTouch( SeekBar seekBar )
    {
    }

    /**
     * Each bar reports an offset: music and sfx add 10, speed adds 12. defaultDifficulty is music
     * × sfx × 0.9, truncated, and the speed bar's max is set to defaultDifficulty − 12. For
     * example, 10 and 10 give 90 and a max of 78, so speed tops out at 90.
     */
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {    	
        switch(seekBar.getId())
        {
            case R.id.lcustom_barRows:
                this.menu.defaultMusicVolume = menu.musicSeekBar.getProgress() + 10;
                this.menu.musicLabel.setText( this.menu.defaultMusicVolume + "" );
                this.menu.defaultDifficulty = (int) (this.menu.defaultMusicVolume * this.menu.defaultSfxVolume * 0.9);                
                this.menu.speedSeekBar.setMax( menu.defaultDifficulty - 12 );
                break;
            case R.id.lcustom_barCols:
                this.menu.defaultSfxVolume = menu.sfxSeekBar.getProgress() + 10;
                this.menu.sfxLabel.setText( this.menu.defaultSfxVolume + "" );
                this.menu.defaultDifficulty = (int) (this.menu.defaultMusicVolume * this.menu.defaultSfxVolume * 0.9);
                this.menu.speedSeekBar.setMax( this.menu.defaultDifficulty - 12 );
                break;
            case R.id.lcustom_barMines:
                this.menu.defaultSpeedLevel = this.menu.speedSeekBar.getProgress() + 12;
                this.menu.speedLabel.setText( this.menu.defaultSpeedLevel + "" );
                break;
            // Any other bar resets the defaults to the minimums 10, 10, 12 and 90. Only the speed
            // label is refreshed.
            default:
                this.menu.defaultMusicVolume = 10;
                this.menu.defaultSfxVolume = 10;
                this.menu.defaultSpeedLevel = 12;
                this.menu.defaultDifficulty = 90;
                this.menu.speedLabel.setText( this.menu.defaultSpeedLevel + "" );
        }
    }
}

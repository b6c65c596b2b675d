/*
 * Handles taps on the settings screen. Scene buttons record the chosen theme index on the settings
 * activity, while the music and sound buttons toggle SoundManager's shared flags, swap the button
 * image and apply the new state to playback at once. Every tap, including unknown ids, ends with
 * layoutButtons.
 */
package com.galririx.games;

import android.view.View;

/**
 * Click handler for the settings screen
 */
final class SettingClickListener implements View.OnClickListener
{
    private MSetting settings;

    SettingClickListener( final MSetting ms )
    {
        super();
        settings = ms;
    }

    /**
     * The scene buttons only record selectedIndex 0 to 3. Each toggle flips its flag, swaps the
     * button image and starts or stops audio to match. layoutButtons runs after every click.
     */
    public final void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.msetting_skinmetal:
                // Only the index changes here; this listener neither loads a theme nor saves
                // anything.
                this.settings.selectedIndex = 0;                
                break;
            case R.id.msetting_skinbeach:
                this.settings.selectedIndex = 1;                
                break;
            case R.id.msetting_skingrass:
                this.settings.selectedIndex = 2;                
                break;
            case R.id.msetting_skinsnow:
                this.settings.selectedIndex = 3;                
                break;
            case R.id.msetting_btnMusic:
                // The flag flips first, so both the image and the playback call below follow the
                // new value.
                SoundManager.musicEnabled = !SoundManager.musicEnabled;
                if( SoundManager.musicEnabled )
                {
                    this.settings.musicButton.setBackgroundResource(R.drawable.msetting_audio_yes);
                }
                else
                {
                    this.settings.musicButton.setBackgroundResource(R.drawable.msetting_audio_no);
                }

                if( SoundManager.musicEnabled )
                {
                    SoundManager.playMusic();
                }
                else
                {
                    SoundManager.pauseMusic();
                }
                break;
            case R.id.msetting_btnSound:
                // The flag is shared: the menu and dialog listeners check
                // SoundManager.soundEnabled before each button sound, so turning it off silences
                // them too.
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                if( SoundManager.soundEnabled )
                {
                    this.settings.soundButton.setBackgroundResource(R.drawable.msetting_audio_yes);
                }
                else
                {
                	this.settings.soundButton.setBackgroundResource(R.drawable.msetting_audio_no);
                }

                if( SoundManager.soundEnabled )
                {
                    // Turning sound on plays the explode sound right away.
                    SoundManager.playExplodeSound(SoundManager.volume);
                }
                else
                {
                    // Turning sound off also pauses any sounds playing now.
                    SoundManager.pauseAllSounds();
                }
                break;            
            default:
                break;
        }
        this.settings.layoutButtons();
    }
}

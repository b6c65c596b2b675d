/*
 * Hosts a game board in a full-screen activity and sets its background from the saved scene type.
 * The background is applied by a posted BackgroundApplier that reads backgroundResId, so the id is
 * chosen before posting. onPause and onResume pause and resume the shared music unless
 * MMenu.pauseMusicOnLeave has been cleared.
 */
package com.galririx.games;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

public class NewGame extends Activity {

	BoardView gameView = null;
    int backgroundResId;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        gameView = new BoardView(this);
        setContentView(gameView);
        
        Settings set = new Settings(this);
    	int scene=set.getSceneType();
    	
    	// Scene 0 to 3 maps to metal, beach, grass and snow; any other value falls back to metal.
    	switch(scene)
    	{
    	case 0:
    		backgroundResId = R.drawable.metal_17_bg;
    		break;
    	case 1:
    		backgroundResId = R.drawable.beach_17_bg;
    		break;
    	case 2:
    		backgroundResId = R.drawable.grass_17_bg;
    		break;
    	case 3:
    		backgroundResId = R.drawable.snow_17_bg;
    		break;
    	default:
    		backgroundResId = R.drawable.metal_17_bg;
    	}

        // Posting defers the call until the view's message queue runs it.
        gameView.post(new BackgroundApplier(this));

    }
    
    /**
     * Back clears MMenu.pauseMusicOnLeave before finishing, so this activity's onPause skips
     * pausing the music.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           boolean result = false;
           if (keyCode == KeyEvent.KEYCODE_BACK) {
        	   MMenu.returningFromGame = true;
        	   MMenu.pauseMusicOnLeave = false;
               finish();
               result = true;
           } else {
              result = super.onKeyDown(keyCode, event);
           }
           
           return result;
    }
    
    @Override
	protected void onPause() {
		
		if(MMenu.pauseMusicOnLeave && SoundManager.musicEnabled){
			SoundManager.pauseMusic();
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Music resumes only if the flag survived; the flag is then set so a later pause of this
		// screen, such as going to the home screen, pauses the music.
		if(MMenu.pauseMusicOnLeave && SoundManager.musicEnabled){
			SoundManager.playMusic();
		}
		MMenu.pauseMusicOnLeave = true;
		super.onResume();
	}
	
	@Override
    public void onStart() {
        super.onStart();       
        // The session opened here is closed in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();  
        FlurryAgent.onEndSession(this);
    }
    
}

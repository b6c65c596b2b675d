/*
 * Shows the full-screen help layout and keeps the background music in step with the shared flag
 * MMenu.pauseMusicOnLeave. onPause pauses the music, and onResume restarts it, only when that flag
 * and the music setting are both on. onResume then sets the flag back to true. Back clears the
 * flag before finishing, so the pause that follows leaves the music running.
 */
package com.galririx.games;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Help screen: the rules, settings and scores explained on one scrolling page.
 */
public class MHelp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mhelp);
		// The hardware volume keys adjust the music stream while this screen is up.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// As on the other screens, leaving by Back keeps the music playing.
			MMenu.pauseMusicOnLeave = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (MMenu.pauseMusicOnLeave && SoundManager.musicEnabled) {
			SoundManager.pauseMusic();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (MMenu.pauseMusicOnLeave && SoundManager.musicEnabled) {
			SoundManager.playMusic();
		}
		MMenu.pauseMusicOnLeave = true;
		super.onResume();
	}
}

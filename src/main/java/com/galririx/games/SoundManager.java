/*
 * Plays background music through one looping MediaPlayer and six short effects through a
 * SoundPool, all held in static fields shared by every caller. The constructor must run first to
 * store the Context, and then initMusic builds the player and loads the effects. playMusic,
 * pauseMusic and stopMusic act on the player, and each effect method plays one sample by its fixed
 * index in soundIds, with all of them sharing one 30 ms throttle.
 */
package com.galririx.games;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;

public final class SoundManager {
	private static Context context;
	private static MediaPlayer musicPlayer = null;
	private static SoundPool soundPool = null;
	private static int soundCount = 6;
	/**
	 * Maps effect indices 0 to 5 to the sample ids that SoundPool.load returned.
	 */
	private static HashMap<Integer, Integer> soundIds;
	/**
	 * Uptime in milliseconds of the last effect request made by any of the six effect methods.
	 */
	private static long lastPlayTime = 0;

	public static boolean soundEnabled = true;
	public static boolean musicEnabled = false;
	/**
	 * Used for both channels in playMusic; it stays 0 unless assigned, so the music plays silently
	 * until then.
	 */
	public static float volume;
	
	public SoundManager(Context context) {
		this.context = context;
	}

	public static void initMusic() {
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		try {
			// MediaPlayer.create returns null when it fails, which makes setLooping throw; the
			// catch then leaves musicPlayer null, so playMusic does nothing.
			musicPlayer = MediaPlayer.create(context, R.raw.media_bkmusic);
			musicPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The effects are reloaded here as well, so calling initMusic again replaces both the
		// player and the pool.
		loadSounds();
	}
	public static void pauseMusic(){
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}
	}
	public static void playMusic() {
		if (musicPlayer != null && !musicPlayer.isPlaying()) {
			musicPlayer.setVolume(volume, volume);
			musicPlayer.start();
		}
	}

	public static void pauseAllSounds(){
		if ( soundPool != null ){
			// pause takes the stream ids that play returns, not sound indices, so every active
			// stream is paused at once.
			soundPool.autoPause();
		}		
	}
	/**
	 * Acts only on a player that is playing; afterwards musicPlayer is null, so playMusic does
	 * nothing until initMusic runs again.
	 */
	public static void stopMusic() {
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	private static void loadSounds() {
		if (soundPool != null) {
			soundPool.release();
		}
		// Allows at most four effect streams to play at once, on the music audio stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<>();

		try {
			for (int i = 0; i < soundCount; i++) {
				// Relies on the six sound resources having consecutive ids starting at sound00_explode.
				soundIds.put(i,
						soundPool.load(context, R.raw.sound00_explode + i, 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playExplodeSound(float soundVolume) {

		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				// The volume is used for both the left and right channels, with priority 1, no
				// loop and normal rate.
				soundPool.play(soundIds.get(0), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		// The timestamp is set even when the sound was skipped. After a call at t=0, calls at 20
		// ms and 40 ms each see a gap of 20, which is not over 30, so neither plays. A call from
		// any other effect method within 30 ms is skipped too.
		lastPlayTime = SystemClock.uptimeMillis();
	}

	public static void playFlagSound(float soundVolume) {

		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				soundPool.play(soundIds.get(1), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		lastPlayTime = SystemClock.uptimeMillis();
	}

	public static void playWinnerSound(float soundVolume) {

		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				soundPool.play(soundIds.get(2), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		lastPlayTime = SystemClock.uptimeMillis();
	}

	public static void playQuestionSound(float soundVolume) {
		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				soundPool.play(soundIds.get(3), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		lastPlayTime = SystemClock.uptimeMillis();
	}

	public static void playIsFlagSound(float soundVolume) {
		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				soundPool.play(soundIds.get(4), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		lastPlayTime = SystemClock.uptimeMillis();
	}

	public static void playButtonSound(float soundVolume) {
		if (soundPool != null) {
			if (SystemClock.uptimeMillis() - lastPlayTime > 30) {
				soundPool.play(soundIds.get(5), soundVolume, soundVolume, 1, 0, 1);
			}
		}
		lastPlayTime = SystemClock.uptimeMillis();
	}

}

/*
 * Drives the settings screen under Robolectric, covering the scene thumbnails, the skin pointer
 * and the music and sound toggles. After the screen closes, the chosen scene is checked through
 * MineApplication.themeBitmaps, a new NewGame's background, a re-run application onCreate and a
 * fresh settings screen's selectedIndex. Each drawable is identified by the resource id its shadow
 * was created from.
 */
package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MSettingTest {
	@Before
	public void music() {
		// Every media source reports a 2000 ms length, so SoundManager's player can be prepared
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		new SoundManager(RuntimeEnvironment.getApplication());
		SoundManager.initMusic();
		// Music off and sound on is the start state that the toggle test's first image checks
		// assume.
		SoundManager.musicEnabled = false;
		SoundManager.soundEnabled = true;
	}

	private static int imageOf(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theChosenSceneDrawsTheNextGameAndSurvivesARestart() {
		ActivityController<MSetting> settings = Robolectric.buildActivity(MSetting.class).setup();
		View beach = settings.get().findViewById(R.id.msetting_skinbeach);
		beach.performClick();
		RelativeLayout.LayoutParams chosen = (RelativeLayout.LayoutParams) beach.getLayoutParams();
		RelativeLayout.LayoutParams pointer = (RelativeLayout.LayoutParams) settings.get()
				.findViewById(R.id.msetting_skinbox).getLayoutParams();
		// The pointer box must enclose the chosen thumbnail horizontally, starting left of it and
		// ending right of it.
		assertTrue(pointer.leftMargin < chosen.leftMargin
				&& pointer.leftMargin + pointer.width > chosen.leftMargin + chosen.width);
		settings.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back comes first and then the full close, so whatever the screen saves on leaving is
		// written before the checks below.
		settings.pause().stop().destroy();

		assertEquals(R.drawable.beach_00, shadowOf(MineApplication.themeBitmaps[0]).getCreatedFromResId());
		NewGame game = Robolectric.buildActivity(NewGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.beach_17_bg, imageOf(game.gameView));

		// Emptying slot 12 and re-running onCreate shows that the scene is reloaded from the saved
		// settings after a restart.
		MineApplication.themeBitmaps[12] = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(R.drawable.beach_12, shadowOf(MineApplication.themeBitmaps[12]).getCreatedFromResId());
		assertEquals(1, Robolectric.buildActivity(MSetting.class).setup().get().selectedIndex);
	}

	@Test
	public void aSceneChosenAfterAReturnIsSavedToo() {
		ActivityController<MSetting> settings = Robolectric.buildActivity(MSetting.class).setup();
		// The pause and resume come first, so the choice follows a return to the screen and must
		// still be saved by the next pause.
		settings.pause().resume();
		settings.get().findViewById(R.id.msetting_skinsnow).performClick();
		settings.pause();
		// Snow is expected to be saved as scene type 3.
		assertEquals(3, new Settings(settings.get()).getSceneType());
	}

	@Test
	public void togglesFlipMusicAndSoundAndTheirImages() {
		MSetting settings = Robolectric.buildActivity(MSetting.class).setup().get();
		View music = settings.findViewById(R.id.msetting_btnMusic);
		View sound = settings.findViewById(R.id.msetting_btnSound);
		assertEquals(R.drawable.msetting_audio_no, imageOf(music));
		assertEquals(R.drawable.msetting_audio_yes, imageOf(sound));

		music.performClick();
		assertTrue(SoundManager.musicEnabled);
		assertTrue(MMenuTest.musicPlaying());
		assertEquals(R.drawable.msetting_audio_yes, imageOf(music));
		sound.performClick();
		assertFalse(SoundManager.soundEnabled);
		assertEquals(R.drawable.msetting_audio_no, imageOf(sound));

		music.performClick();
		assertFalse(SoundManager.musicEnabled);
		assertFalse(MMenuTest.musicPlaying());
		assertEquals(R.drawable.msetting_audio_no, imageOf(music));
	}
}

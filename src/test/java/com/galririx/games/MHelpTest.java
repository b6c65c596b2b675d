/*
 * Robolectric test that opens the help screen through the menu's help button, checks that its four
 * help texts are shown, and confirms that leaving by Back keeps the menu's music playing. The menu
 * is paused before the help screen is built and resumed after the help screen pauses, in the order
 * a real switch runs these callbacks.
 */
package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MHelpTest {
	/**
	 * Walks the view tree depth first and collects the text of every TextView it finds.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void theHelpButtonOpensHelpAndBackKeepsTheMusic() {
		// Gives every media source a 2000 ms duration, so the shadow player can be created and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MMenu.mainMenuShown = true;
		ActivityController<MMenu> menu = Robolectric.buildActivity(MMenu.class).setup();
		// Music is turned on in the saved settings and in SoundManager, and started before the
		// help screen opens.
		new Settings(menu.get()).setMusicOpen(true);
		SoundManager.musicEnabled = true;
		SoundManager.playMusic();

		MMenuTest.press(menu.get().findViewById(R.id.mmenu_help));
		Intent help = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause();
		ActivityController<MHelp> screen = Robolectric.buildActivity(MHelp.class, help).setup();
		List<String> shown = new ArrayList<String>();
		texts(screen.get().getWindow().getDecorView(), shown);
		for (int text : new int[] { R.string.help_title, R.string.help_mine, R.string.help_setting,
				R.string.help_score }) {
			assertTrue(shown.contains(screen.get().getString(text)));
		}

		// Back clears MMenu.pauseMusicOnLeave, so the help screen's pause below leaves the music
		// playing.
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.get().isFinishing());
		screen.pause();
		menu.resume();
		assertTrue(MMenuTest.musicPlaying());
		// The menu is still on its main page when it comes back.
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.mmenu_help).getVisibility());
	}
}

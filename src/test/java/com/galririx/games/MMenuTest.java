/*
 * Robolectric tests for the main menu activity. They cover the buttons that open settings, help
 * and scores, the level menu that replaces the main menu after New Game, and the preset and custom
 * board sizes written to static MMenu fields. They also cover saving settings on Back and music
 * that follows the saved setting across screens. Setup resets the static menu flags, so the menu
 * mode left by an earlier test does not carry over.
 */
package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MMenuTest {
	private ActivityController<MMenu> controller;
	private MMenu menu;

	@Before
	public void startMenu() {
		// Media info for every source, so the shadow media player can start the background music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MMenu.mainMenuShown = true;
		MMenu.returningFromGame = false;
		controller = Robolectric.buildActivity(MMenu.class).setup();
		menu = controller.get();
	}

	/** A finger down and up on the view, as its touch listener gets it. */
	static void press(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private Intent nextStarted() {
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void startShowsTheMainMenuAndHidesTheLevelMenu() {
		// The app runs under MineApplication, and its shared bitmap arrays are filled by the time
		// the menu is up.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MineApplication);
		assertNotNull(MineApplication.baseBitmaps[0]);
		assertNotNull(MineApplication.themeBitmaps[15]);
		for (int id : new int[] { R.id.mmenu_title, R.id.mmenu_animmine, R.id.mmenu_newgame,
				R.id.mmenu_setting, R.id.mmenu_help, R.id.mmenu_score }) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		for (int id : new int[] { R.id.mmenu_lmenu_title, R.id.mmenu_lmenu_newgame,
				R.id.mmenu_lmenu_score, R.id.mmenu_lmenu_setting, R.id.mmenu_lmenu_help }) {
			assertEquals(View.GONE, menu.findViewById(id).getVisibility());
		}
	}

	@Test
	public void menuButtonsOpenTheirScreensAndBackLeavesTheLevelMenu() {
		press(menu.findViewById(R.id.mmenu_setting));
		assertEquals(MSetting.class.getName(), nextStarted().getComponent().getClassName());
		press(menu.findViewById(R.id.mmenu_help));
		assertEquals(MHelp.class.getName(), nextStarted().getComponent().getClassName());
		press(menu.findViewById(R.id.mmenu_score));
		assertEquals(MScore.class.getName(), nextStarted().getComponent().getClassName());

		// New Game swaps the main menu for the level menu in the same activity and starts nothing.
		press(menu.findViewById(R.id.mmenu_newgame));
		assertFalse(MMenu.mainMenuShown);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mmenu_lmenu_newgame).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.mmenu_newgame).getVisibility());
		assertNull(nextStarted());

		// Back in the level menu returns to the main menu instead of finishing the activity.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(MMenu.mainMenuShown);
		assertFalse(menu.isFinishing());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mmenu_newgame).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.mmenu_lmenu_newgame).getVisibility());
	}

	@Test
	public void levelButtonsStartThePresetBoards() {
		press(menu.findViewById(R.id.mmenu_newgame));
		// Each row holds a level button's id, then the expected rows, columns, mines and
		// difficulty. In the level menu, the score and setting ids serve the intermediate and
		// expert levels, and the help id serves the custom level.
		int[][] presets = { { R.id.mmenu_lmenu_newgame, 9, 9, 10, 1 },
				{ R.id.mmenu_lmenu_score, 16, 16, 40, 2 }, { R.id.mmenu_lmenu_setting, 30, 16, 99, 3 } };
		for (int[] p : presets) {
			press(menu.findViewById(p[0]));
			Intent game = nextStarted();
			assertEquals(NewGame.class.getName(), game.getComponent().getClassName());
			assertEquals(p[1], MMenu.rows);
			assertEquals(p[2], MMenu.columns);
			assertEquals(p[3], MMenu.mineTotal);
			assertEquals(p[4], MMenu.difficulty);
		}
		// After the loop the statics hold the expert preset, so the new game's board is built 30
		// by 16 with 99 mines.
		NewGame game = Robolectric.buildActivity(NewGame.class).setup().get();
		assertEquals(30, (int) BoardViewTest.field(game.gameView, "rows"));
		assertEquals(16, (int) BoardViewTest.field(game.gameView, "columns"));
		assertEquals(99, (int) BoardViewTest.field(game.gameView, "mineTotal"));
	}

	/**
	 * The custom button sets difficulty to 0 as soon as it opens the dialog, before any choice is
	 * made.
	 */
	private Dialog openCustomDialog() {
		press(menu.findViewById(R.id.mmenu_newgame));
		press(menu.findViewById(R.id.mmenu_lmenu_help));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, MMenu.difficulty);
		return dialog;
	}

	@Test
	public void customDialogOkStartsTheChosenBoardWithMinesCapped() {
		Dialog dialog = openCustomDialog();
		((SeekBar) dialog.findViewById(R.id.lcustom_barRows)).setProgress(5);
		((SeekBar) dialog.findViewById(R.id.lcustom_barCols)).setProgress(10);
		SeekBar mines = dialog.findViewById(R.id.lcustom_barMines);
		// A progress far above any board's size drives the mine count to its cap.
		mines.setProgress(10000);
		// The rows and columns bars show their progress plus 10: 5 gives 15 and 10 gives 20.
		assertEquals("15", ((TextView) dialog.findViewById(R.id.lcustom_tvRows)).getText().toString());
		assertEquals("20", ((TextView) dialog.findViewById(R.id.lcustom_tvCols)).getText().toString());
		// 90% of 15 x 20 cells.
		assertEquals("270", ((TextView) dialog.findViewById(R.id.lcustom_tvMines)).getText().toString());

		// OK closes the dialog, copies the shown values into the static MMenu fields and starts
		// the game.
		press(dialog.findViewById(R.id.lcustom_btnOk));
		assertFalse(dialog.isShowing());
		assertEquals(NewGame.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(15, MMenu.rows);
		assertEquals(20, MMenu.columns);
		assertEquals(270, MMenu.mineTotal);
	}

	@Test
	public void customDialogCancelOnlyCloses() {
		// Rows is set first, so the last check can show that Cancel left the static value
		// untouched.
		MMenu.rows = 9;
		Dialog dialog = openCustomDialog();
		((SeekBar) dialog.findViewById(R.id.lcustom_barRows)).setProgress(5);
		press(dialog.findViewById(R.id.lcustom_btnCancel));
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
		assertEquals(9, MMenu.rows);
	}

	@Test
	public void backOnTheMainMenuSavesTheSettingsAndCloses() {
		// Each value differs from its Settings default (volume 0.5, music off, sound on, high
		// score 0). Reading the values back therefore proves that Back on the main menu wrote them
		// before finishing.
		SoundManager.volume = 0.25f;
		SoundManager.musicEnabled = true;
		SoundManager.soundEnabled = false;
		MMenu.highScore = 149;
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		Settings saved = new Settings(menu);
		assertEquals(0.25f, saved.getVolume(), 0);
		assertTrue(saved.isMusicOpen());
		assertFalse(saved.isSoundOpen());
		assertEquals(149, saved.getHighScore());
	}

	@Test
	public void musicFollowsTheSettingAcrossScreens() {
		// Only the saved setting is turned on. The menu is torn down and rebuilt, so the fresh
		// start must read the setting and start the music.
		new Settings(menu).setMusicOpen(true);
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MMenu.class).setup();
		assertTrue(musicPlaying());
		// With the flag true, pausing the menu pauses the music, and resuming starts it again.
		MMenu.pauseMusicOnLeave = true;
		controller.pause();
		assertFalse(musicPlaying());
		controller.resume();
		assertTrue(musicPlaying());

		// A screen opened from the menu keeps the music; leaving it by Back keeps it too.
		press(controller.get().findViewById(R.id.mmenu_setting));
		// The menu's pause after the settings press must not stop the music the settings screen
		// inherits.
		controller.pause();
		ActivityController<MSetting> settings = Robolectric.buildActivity(MSetting.class).setup();
		assertTrue(musicPlaying());
		settings.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.pause();
		controller.resume();
		assertTrue(musicPlaying());
	}

	/**
	 * Reads SoundManager's private static player. A player that was released and set to null
	 * counts as not playing.
	 */
	static boolean musicPlaying() {
		android.media.MediaPlayer player = BoardViewTest.field(SoundManager.class, "musicPlayer");
		return player != null && player.isPlaying();
	}
}

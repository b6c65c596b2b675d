/*
 * Robolectric tests that drive the minesweeper board through simulated touches and read its
 * private state by reflection. Before each test, the static MMenu fields are set to a 9 by 9 board
 * with 10 mines before NewGame is built. Tests then tap cells at centres computed from the board's
 * origin and cell size, tap the face to redeal, or invoke the private reveal routine directly. The
 * constants must match the codes the board stores, or every state check here compares the wrong
 * numbers.
 */
package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
	/**
	 * CLOSED, OPEN, FLAG and QUESTION are cellStates codes. BLANK and MINE are cellValues codes,
	 * and 1 to 8 are neighbouring-mine counts.
	 */
	private static final int CLOSED = 0, OPEN = -1, FLAG = 10, QUESTION = 11, BLANK = 9, MINE = 12;
	private static final int PLAYING = 17, WON = 18, LOST = 19;

	private NewGame game;
	private BoardView board;

	/**
	 * Passing a Class reads a static field of that class; passing an object reads that object's
	 * field. Only fields declared on that exact class are found, not inherited ones. Any
	 * reflection failure becomes an AssertionError so the test fails, while a wrong type parameter
	 * surfaces as a ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Difficulty 1 is a preset level, which gets the win dialog with name entry; tests that want
	 * the custom level's dialog set difficulty 0 before any tap.
	 */
	@Before
	public void easyGame() {
		MMenu.rows = 9;
		MMenu.columns = 9;
		MMenu.mineTotal = 10;
		MMenu.difficulty = 1;
		game = Robolectric.buildActivity(NewGame.class).setup().get();
		board = game.gameView;
	}

	/**
	 * Writes an instance field; unlike field, it takes no Class, so it cannot set statics.
	 */
	static void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private int[][] values() {
		return field(board, "cellValues");
	}

	private int[][] states() {
		return field(board, "cellStates");
	}

	private int state() {
		return field(board, "gameState");
	}

	/**
	 * For a long press, the main looper is advanced one second between down and up, so callbacks
	 * the board delayed from the down run before the up arrives.
	 */
	private void touch(float x, float y, boolean longPress) {
		long now = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis() + 50,
				MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tap(int col, int row) {
		cell(col, row, false);
	}

	/**
	 * Touches the centre of the cell. For example, with originX 10 and cellSize 30, column 2 is
	 * hit at x = 10 + 2.5 * 30 = 85.
	 */
	private void cell(int col, int row, boolean longPress) {
		float size = field(board, "cellSize");
		float x = (float) field(board, "originX") + (col + 0.5f) * size;
		float y = (float) field(board, "originY") + (row + 0.5f) * size;
		touch(x, y, longPress);
	}

	/**
	 * Bottom-left corner, 5 pixels in, is where the flag-mode toggle is hit.
	 */
	private void tapFlagModeButton() {
		touch(5, board.getHeight() - 5, false);
	}

	/**
	 * Top centre, where the restart face is hit.
	 */
	private void tapFace() {
		touch(board.getWidth() / 2f, 5, false);
	}

	/** Restarts with the face until the first tap on (col, row) opens a cell of the wanted kind. */
	private void firstTapUntil(int col, int row, java.util.function.IntPredicate wanted) {
		// Each round redeals and makes the first tap of the new board, so the value under it
		// changes from deal to deal. The loop fails after 500 deals.
		for (int i = 0; i < 500; i++) {
			tapFace();
			tap(col, row);
			if (wanted.test(values()[col][row])) {
				return;
			}
		}
		throw new AssertionError("no such board dealt");
	}

	/**
	 * The first tap places the mines. Each still-closed safe cell is then tapped, and cells that a
	 * spread has already opened are skipped because they are no longer CLOSED.
	 */
	private void revealEverySafeCell() {
		tap(4, 4);
		for (int c = 0; c < 9; c++) {
			for (int r = 0; r < 9; r++) {
				if (values()[c][r] != MINE && states()[c][r] == CLOSED) {
					tap(c, r);
				}
			}
		}
	}

	@Test
	public void revealingEverySafeCellWinsAndTheDialogSavesTheName() {
		revealEverySafeCell();
		assertEquals(WON, state());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// elapsedTime is in tenths of a second, so 153 must appear as "15.3s".
		long time = field(board, "elapsedTime");
		assertEquals(time / 10 + "." + time % 10 + "s",
				((TextView) dialog.findViewById(R.id.windialog_tvtime)).getText().toString());
		((EditText) dialog.findViewById(R.id.windialog_etname)).setText(" Marianne ");
		// The name was typed as " Marianne "; the saved extra must read "Marian", without the
		// spaces and shortened to six characters.
		dialog.findViewById(R.id.windialog_btnsave).performClick();

		Intent scores = shadowOf(game).getNextStartedActivity();
		assertEquals(MScore.class.getName(), scores.getComponent().getClassName());
		assertEquals("Marian", scores.getStringExtra("scroe_UserName"));
		assertEquals(time, scores.getLongExtra("scroe_TimeCost", -1));
		// Saving starts the score screen, finishes the game and closes the dialog.
		assertTrue(game.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void restartInTheWinDialogDealsAFreshBoard() {
		// Restart must close every cell again and leave the mines unplaced until the next first
		// tap.
		revealEverySafeCell();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.windialog_btnrestart).performClick();
		assertFalse(dialog.isShowing());
		assertNotEquals(WON, state());
		assertFalse(field(board, "minesPlaced"));
		for (int[] column : states()) {
			for (int s : column) {
				assertEquals(CLOSED, s);
			}
		}
	}

	@Test
	public void customWinShowsTheTimeDialogWhoseButtonRestarts() {
		// Difficulty 0 is the custom level, whose win dialog shows only the time and an OK button.
		MMenu.difficulty = 0;
		revealEverySafeCell();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.windialog2_tvtime).isShown());
		dialog.findViewById(R.id.windialog2_btnok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(field(board, "minesPlaced"));
	}

	@Test
	public void tappingAMineLosesAndTheBoardStillDraws() {
		// The first tap places the mines, so the loop then finds a mine in cellValues and taps it.
		tap(0, 0);
		outer:
		for (int c = 0; c < 9; c++) {
			for (int r = 0; r < 9; r++) {
				if (values()[c][r] == MINE) {
					tap(c, r);
					break outer;
				}
			}
		}
		assertEquals(LOST, state());
		// Drawing the lost board onto a 320 by 470 bitmap must not throw.
		board.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void firstTapIsNeverAMine() {
		// The corner tap comes straight after each redeal, so it is always the first tap of a new
		// board.
		for (int i = 0; i < 30; i++) {
			tapFace();
			tap(0, 0);
			assertNotEquals(MINE, values()[0][0]);
			assertEquals(OPEN, states()[0][0]);
			assertEquals(PLAYING, state());
		}
	}

	@Test
	public void aBlankCellOpensItsRegion() {
		// A first tap that opens a BLANK cell must also open its whole 3 by 3 neighbourhood.
		firstTapUntil(4, 4, v -> v == BLANK);
		for (int c = 3; c <= 5; c++) {
			for (int r = 3; r <= 5; r++) {
				assertEquals(OPEN, states()[c][r]);
			}
		}
	}

	@Test
	public void theSpreadEndsAtTwoFlaggedBlankCells() throws Exception {
		tap(0, 0);
		for (int c = 0; c < 9; c++) {
			for (int r = 0; r < 9; r++) {
				// Every cell becomes BLANK except the mine at (8, 8) and its three neighbours (7,
				// 7), (7, 8) and (8, 7), which are valued 1.
				values()[c][r] = c == 8 && r == 8 ? MINE : c >= 7 && r >= 7 ? 1 : BLANK;
				states()[c][r] = CLOSED;
			}
		}
		set(board, "unrevealedCount", 80);
		// unrevealedCount was set to 80 above, which is 81 cells less the one mine. Two adjacent
		// blank cells are flagged before the spread starts.
		states()[0][0] = FLAG;
		states()[1][0] = FLAG;
		java.lang.reflect.Method reveal = BoardView.class.getDeclaredMethod("revealCell", int.class, int.class);
		reveal.setAccessible(true);
		// revealCell runs on a daemon thread. If the spread never ends, the ten-second join times
		// out and the test fails instead of hanging the run.
		Thread spread = new Thread(() -> {
			try {
				reveal.invoke(board, 4, 4);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		spread.setDaemon(true);
		spread.start();
		spread.join(10000);
		assertFalse("the spread does not end", spread.isAlive());
		// The flags stay unopened, the spread still reaches their neighbour (2, 0) another way,
		// and the game stays PLAYING with two safe cells left closed.
		assertEquals(FLAG, states()[0][0]);
		assertEquals(FLAG, states()[1][0]);
		assertEquals(OPEN, states()[2][0]);
		assertEquals(PLAYING, state());
	}

	@Test
	public void flagsCycleAndAFlaggedCellIsNeverOpened() {
		tap(0, 0);
		// Starting from (8, 8), the bottom row is searched leftward for a cell the first tap left
		// closed.
		int c = 8, r = 8;
		while (states()[c][r] != CLOSED) {
			c--;
		}
		// The first long press flags the cell, taking minesLeft from 10 to 9 and starting an
		// animation.
		cell(c, r, true);
		assertEquals(FLAG, states()[c][r]);
		assertEquals(9L, (long) field(board, "minesLeft"));
		assertTrue(field(board, "animating"));
		// A short tap on a flag must leave it unopened.
		tap(c, r);
		assertEquals(FLAG, states()[c][r]);
		// A second long press turns the flag into a question mark and gives the mine back to the
		// counter.
		cell(c, r, true);
		assertEquals(QUESTION, states()[c][r]);
		assertEquals(10L, (long) field(board, "minesLeft"));
		// A third long press closes the cell again, completing the cycle.
		cell(c, r, true);
		assertEquals(CLOSED, states()[c][r]);
	}

	@Test
	public void chordOpensTheNeighboursWhenTheFlagsMatch() {
		// Deals until the first tap at (4, 4) shows a count of 1 to 8, then flags each
		// neighbouring mine in flag mode.
		firstTapUntil(4, 4, v -> v >= 1 && v <= 8);
		tapFlagModeButton();
		for (int c = 3; c <= 5; c++) {
			for (int r = 3; r <= 5; r++) {
				if (values()[c][r] == MINE) {
					tap(c, r);
				}
			}
		}
		tapFlagModeButton();
		// Once flag mode is off, tapping the open count, whose flags now match it, opens every
		// unflagged neighbour.
		tap(4, 4);
		for (int c = 3; c <= 5; c++) {
			for (int r = 3; r <= 5; r++) {
				assertEquals(values()[c][r] == MINE ? FLAG : OPEN, states()[c][r]);
			}
		}
	}

	@Test
	public void theCounterGoesNegativeWithExtraFlags() {
		// Flag mode lets cells be flagged before any reveal. The taps cover all of row 0 and
		// columns 0 to 2 of row 1, which is 12 flags.
		tapFlagModeButton();
		for (int i = 0; i < 12; i++) {
			tap(i % 9, i / 9);
		}
		// 10 mines less 12 flags gives -2, and the negative counter must still draw.
		assertEquals(-2L, (long) field(board, "minesLeft"));
		board.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void zoomStaysWithinItsBounds() {
		// The zoom buttons sit at the bottom right. The one 1.5 button widths from the edge
		// shrinks the cells, and the one half a width from the edge enlarges them.
		float base = field(board, "cellSize");
		float button = field(board, "bottomButtonWidth");
		for (int i = 0; i < 4; i++) {
			// Four shrink presses must end at half the starting cell size.
			touch(board.getWidth() - button * 1.5f, board.getHeight() - 5, false);
		}
		assertEquals(base / 2, (float) field(board, "cellSize"), 0.01);
		// Six enlarge presses must end at double the starting cell size, not beyond it.
		for (int i = 0; i < 6; i++) {
			touch(board.getWidth() - button / 2, board.getHeight() - 5, false);
		}
		assertEquals(base * 2, (float) field(board, "cellSize"), 0.01);
	}
}

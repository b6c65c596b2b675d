package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.server.GameCenterServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MScoreTest {
	/** The port of the manifest's game-centre address. */
	private static final int PORT = 18765;

	@Before
	public void reset() {
		// Difficulty 1 makes the screen open on the easy tab, which the tab and clear tests depend
		// on.
		MMenu.difficulty = 1;
		// The submit test expects the profile screen first, which needs the game centre to count
		// as never opened.
		GameCenterPrefences.setIsFirstOpen(true);
		// AsyncTask background work then runs inline on the calling thread, so only the main
		// looper has to be idled to see a submit's result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Writes a score row into the same database and table the screen reads, without going through
	 * the screen.
	 */
	private static void store(int level, String name, long time) {
		SQLiteDatabase db = new ScoreDatabase(RuntimeEnvironment.getApplication(), "score_DB")
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("scroe_GameLevel", level);
		values.put("scroe_UserName", name);
		values.put("scroe_TimeCost", time);
		db.insert("score_TABLE", "id", values);
		db.close();
	}

	private static MScore open(Intent intent) {
		return Robolectric.buildActivity(MScore.class, intent).setup().get();
	}

	private static Intent win(String name, long time) {
		return new Intent(RuntimeEnvironment.getApplication(), MScore.class)
				.putExtra("scroe_UserName", name).putExtra("scroe_TimeCost", time);
	}

	/**
	 * Joins a row's first three cells with spaces, e.g. rank 1, "Marian" and time 321 read back as
	 * "1 Marian 32.1".
	 */
	private static String row(MScore scores, int index) {
		TableRow row = (TableRow) ((TableLayout) scores.findViewById(R.id.mscore_tblscore))
				.getChildAt(index);
		return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText()
				+ " " + ((TextView) row.getChildAt(2)).getText();
	}

	private static int rows(MScore scores) {
		return ((TableLayout) scores.findViewById(R.id.mscore_tblscore)).getChildCount();
	}

	@Test
	public void aWonGameIsStoredAndListedFastestFirst() {
		// Eight medium rows with times 500 to 507 plus the new 321 win make nine, yet the table
		// must show eight, the new win first and the level-1 row not at all.
		for (int i = 0; i < 8; i++) {
			store(2, "p" + i, 500 + i);
		}
		store(1, "easy", 100);
		MMenu.difficulty = 2;
		MScore scores = open(win("Marian", 321));
		assertEquals(8, rows(scores));
		assertEquals("1 Marian 32.1", row(scores, 0));
		assertEquals("2 p0 50.0", row(scores, 1));
		assertEquals(9 * 40 + 10, MMenu.highScore);
	}

	@Test
	public void aReCreatedScreenDoesNotStoreTheGameAgain() {
		// recreate() rebuilds the screen with the same intent, and the win must still be stored
		// only once.
		MScore scores = Robolectric.buildActivity(MScore.class, win("Marian", 321)).setup().recreate().get();
		assertEquals(1, rows(scores));
		assertEquals(10, MMenu.highScore);
	}

	@Test
	public void eachTabShowsOnlyItsOwnLevel() {
		store(1, "easy", 100);
		store(3, "hard", 900);
		store(3, "hard2", 800);
		MScore scores = open(new Intent());
		assertEquals(1, rows(scores));
		scores.findViewById(R.id.mscore_hard).performClick();
		assertEquals(2, rows(scores));
		// The 800 row ranks above the 900 row, so lower times come first.
		assertEquals("1 hard2 80.0", row(scores, 0));
		scores.findViewById(R.id.mscore_medium).performClick();
		assertEquals(0, rows(scores));
	}

	@Test
	public void anIntentWithoutExtrasStoresNothing() {
		MScore scores = open(new Intent());
		assertEquals(0, rows(scores));
		assertEquals(0, MMenu.highScore);
	}

	@Test
	public void clearEmptiesTheShownLevelOnly() {
		store(1, "a", 100);
		store(1, "b", 200);
		store(2, "c", 300);
		MScore scores = open(new Intent());
		// Clearing the easy tab must leave the medium row, and reopening the screen shows the
		// deletion was saved.
		scores.findViewById(R.id.refresh).performClick();
		assertEquals(0, rows(scores));
		scores.findViewById(R.id.mscore_medium).performClick();
		assertEquals(1, rows(scores));
		scores = open(new Intent());
		assertEquals(0, rows(scores));
	}

	/**
	 * Idling the main looper delivers the submit's result. The dialog must be gone by then, and
	 * the return is null when no screen was started.
	 */
	private static Intent submit(MScore scores) {
		scores.findViewById(R.id.mscore_submitscore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scores.submitDialog.isShowing());
		return shadowOf(scores).getNextStartedActivity();
	}

	@Test
	public void submittingOpensTheProfileFirstAndTheLeaderboardAfter() throws Exception {
		HttpServer server = GameCenterServer.start(PORT);
		try {
			store(3, "hard", 900);
			MScore scores = open(new Intent());
			Intent centre = submit(scores);
			assertEquals("submit score success", ShadowToast.getTextOfLatestToast());
			assertEquals(Integer.valueOf(99), GameCenterServer.scores.get(GameCenterServer.scores.size() - 1));
			assertEquals("com.doodlemobile.gamecenter.ProfileActivity", centre.getStringExtra("classname"));
			Robolectric.buildActivity(GameCenterActivity.class, centre).setup();
			assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity",
					submit(scores).getStringExtra("classname"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void submittingWithNoServerFails() {
		MScore scores = open(new Intent());
		// Nothing listens on PORT here, so the post fails and no game-centre screen is started.
		assertNull(submit(scores));
		assertEquals("submit score failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aServerErrorFailsAndOpensNoGameCentre() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			// Every request gets status 500 and no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		try {
			assertNull(submit(open(new Intent())));
			assertEquals("submit score failed", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}
}

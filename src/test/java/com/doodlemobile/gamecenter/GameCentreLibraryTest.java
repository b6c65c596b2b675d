/*
 * Robolectric tests for the game-centre library: the promote dialog's OK and Cancel buttons, its
 * refusal to stay open with no feature game or no network, image fetching over HTTP, and the
 * external-storage file helpers.
 */
package com.doodlemobile.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.doodlemobile.gamecenter.featuregames.FeatureGamesFactory;
import com.doodlemobile.gamecenter.featuregames.FetchManager;
import com.doodlemobile.gamecenter.featuregames.SDCardUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCentreLibraryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;

	/**
	 * The feature-game list is shared state that the tests add to, so it is cleared before each
	 * test to keep one test's game out of the next dialog.
	 */
	@Before
	public void emptyFeed() {
		FeatureGamesFactory.getmGameList().clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The caller checks isShowing afterwards, because the dialog can dismiss itself during show.
	 */
	private PromoteDialog show() {
		PromoteDialog dialog = new PromoteDialog(activity, android.R.style.Theme_Dialog);
		dialog.show();
		return dialog;
	}

	/**
	 * Looks the id up by name through reflection on the app's R class, as the library does; a name
	 * that isn't there yields 0.
	 */
	private int id(String name) {
		return ResourceFileManager.getResourceId(activity.getPackageName(), "id", name);
	}

	@Test
	public void promoteDialogShowsTheFeatureGameAndOkOpensIt() {
		FeatureGamesFactory.getmGameList().add("com.example.mines");
		PromoteDialog dialog = show();
		assertTrue(dialog.isShowing());
		assertEquals("com.example.mines",
				((TextView) dialog.findViewById(id("featureview"))).getText().toString());
		// OK must start the store view for the listed game and then dismiss the dialog.
		dialog.findViewById(id("dm_dialog_ok")).performClick();
		assertFalse(dialog.isShowing());
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("market://details?id=com.example.mines", download.getDataString());
	}

	@Test
	public void promoteDialogCancelCloses() {
		FeatureGamesFactory.getmGameList().add("com.example.mines");
		PromoteDialog dialog = show();
		dialog.findViewById(id("dm_dialog_cancel")).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void promoteDialogClosesAtOnceWithNoGameOrNoNetwork() {
		// With an empty list, the dialog is already closed when show returns.
		assertFalse(show().isShowing());
		FeatureGamesFactory.getmGameList().add("com.example.mines");
		// With no active network the dialog also closes at once, even though a game is listed.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(show().isShowing());
	}

	@Test
	public void fetchReturnsTheBodyOfA200AndNullOtherwise() throws Exception {
		// Port 0 lets the system pick a free port. Only /icon.png has a handler, so any other path
		// gets the server's default 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", exchange -> {
			byte[] body = { 1, 2, 3 };
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertArrayEquals(new byte[] { 1, 2, 3 }, FetchManager.getImageFromNet(base + "/icon.png"));
			// A non-200 response must yield null, not the error body.
			assertNull(FetchManager.getImageFromNet(base + "/missing.png"));
		} finally {
			server.stop(0);
		}
		int closed;
		// Binding and then closing a socket yields a port with nothing listening, so the fetch
		// below cannot connect and must return null.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertNull(FetchManager.getImageFromNet("http://127.0.0.1:" + closed + "/icon.png"));
	}

	@Test
	public void sdCardFilesAreSavedReadAndDeleted() throws Exception {
		// hasSDCard follows the external storage state: mounted gives true, removed gives false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCardUtils.hasSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SDCardUtils.hasSDCard());

		// The helpers get a plain path in a JUnit temporary folder, which is deleted after the
		// test.
		String path = new File(folder.getRoot(), "game.png").getPath();
		assertNull(SDCardUtils.getFile(path));
		SDCardUtils.saveFile(path, new byte[] { 7, 8 });
		assertTrue(SDCardUtils.checkFileExits(path));
		assertArrayEquals(new byte[] { 7, 8 }, SDCardUtils.getFile(path));
		// After delete, the existence check must report false.
		SDCardUtils.delete(path);
		assertFalse(SDCardUtils.checkFileExits(path));
	}
}

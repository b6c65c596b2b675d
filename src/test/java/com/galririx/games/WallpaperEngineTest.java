/*
 * Starts the live wallpaper on a 480 by 800 WallpaperSurface and checks its first frame. It then
 * checks the 500 ms redraw timing on the main looper and that hiding the wallpaper stops the
 * redraws.
 */
package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {
	/**
	 * Pixel colours expected for the wallpaper background and for a cell's outline.
	 */
	private static final int BACKGROUND = 0xff263238, CELL_EDGE = 0xff202020;

	@Test
	public void drawsEvery500msWhileVisible() throws Exception {
		WallpaperSurface wallpaper = new WallpaperSurface(480, 800);
		Bitmap frame = wallpaper.frame;
		assertEquals(1, wallpaper.frames);
		assertEquals(BACKGROUND, frame.getPixel(0, 0));
		assertEquals(BACKGROUND, frame.getPixel(479, 799));
		// The bounds start inverted so the first outline pixel found sets all four, and the
		// outline must then span 48 by 48 pixels.
		int left = 480, top = 800, right = -1, bottom = -1;
		for (int y = 0; y < 800; y++) {
			for (int x = 0; x < 480; x++) {
				if (frame.getPixel(x, y) == CELL_EDGE) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		assertEquals(48, right - left + 1);
		assertEquals(48, bottom - top + 1);

		long now = SystemClock.uptimeMillis();
		// The next redraw is queued 500 ms after the first frame.
		assertEquals(now + 500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, wallpaper.frames);

		wallpaper.engine.onVisibilityChanged(false);
		// Duration.ZERO means no task is queued, so hiding the wallpaper dropped the pending
		// redraw.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, wallpaper.frames);
		assertTrue(left >= 0 && bottom < 800);
	}
}

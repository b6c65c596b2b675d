package com.galririx.games;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start (README): the manifest creates MineApplication and the launcher MMenu; the shown
 * screen is written to target/start-mmenu.png and its visible views are printed. Then the live
 * wallpaper starts and its first frame is written to target/start-wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MMenu menu = Robolectric.buildActivity(MMenu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = menu.getWindow().getDecorView();
		System.out.println("Main menu shows:");
		print(root);
		save(root, "target/start-mmenu.png");

		WallpaperSurface wallpaper = new WallpaperSurface(480, 800);
		try (FileOutputStream out = new FileOutputStream("target/start-wallpaper.png")) {
			wallpaper.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Live wallpaper frame written to target/start-wallpaper.png");
	}

	/** Prints the visible views and ends their entry animations, as the passing time would. */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		v.clearAnimation();
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
			System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + " at "
					+ v.getLeft() + "," + v.getTop() + " size " + v.getWidth() + "x" + v.getHeight());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	static void save(View root, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + path);
	}
}

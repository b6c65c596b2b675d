/*
 * Loads the game's bitmaps once when the application process starts and keeps them in three static
 * arrays shared by the rest of the code. onCreate decodes the fixed base and digit images, then
 * reads the saved scene type from Settings and calls loadTheme, which recycles the current theme
 * images and decodes the sixteen images of the chosen theme. onTerminate recycles and nulls every
 * loaded bitmap. A slot that was never loaded, or whose load failed, stays null, so readers must
 * allow null entries.
 */
package com.galririx.games;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Application entry, control for recycling bitmap memory
 */
public class MineApplication extends Application {

	/**
	 * Fixed game images indexed by slot; onCreate fills slots 0 to 6 and 10 to 16, so slots 7, 8
	 * and 9 stay null.
	 */
	public static Bitmap[] baseBitmaps = new Bitmap[17];
	/**
	 * Digit images at the index equal to the digit, plus slot 10, filled once by onCreate and kept
	 * for the whole process.
	 */
	public static Bitmap[] extraBitmaps = new Bitmap[11];
	/**
	 * Images of the current theme; loadTheme fills slots 0 to 15 and leaves slot 16 null, and a
	 * theme change recycles and replaces all of them.
	 */
	public static Bitmap[] themeBitmaps = new Bitmap[17];

	public void onCreate() {

		// One try covers every decode below, so an exception stops loading at that point and every
		// later slot keeps null; the exception is only printed and startup goes on to the theme.
		try {

			baseBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_00_minebg);
			baseBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_01_smilebg);
			baseBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_02_timebg);
			baseBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_03_btnmine);
			baseBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_04_btnflag);
			baseBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_05_zoomout);
			baseBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_06_zoomin);
			// Indices jump from 6 to 10 here; code reading baseBitmaps by index depends on these
			// exact slot numbers.
			baseBitmaps[10] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_10_smile);
			baseBitmaps[11] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_11_surprise);
			baseBitmaps[12] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_12_cool);
			baseBitmaps[13] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_13_cry);
			baseBitmaps[14] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_14_sound_off);
			baseBitmaps[15] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_15_sound_on);
			baseBitmaps[16] = BitmapFactory.decodeResource(getResources(),
					R.drawable.newgame_16_doodlelogo);

			// Each digit's image sits at its own value, so digit d is drawn from extraBitmaps[d].
			extraBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_0);
			extraBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_1);
			extraBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_2);
			extraBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_3);
			extraBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_4);
			extraBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_5);
			extraBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_6);
			extraBitmaps[7] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_7);
			extraBitmaps[8] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_8);
			extraBitmaps[9] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_9);
			// Slot 10 is the minus sign that the mine counter draws ahead of a negative count.
			extraBitmaps[10] = BitmapFactory.decodeResource(getResources(),
					R.drawable.time_10);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The theme follows the saved scene type, the same value NewGame maps to its background,
		// so tiles and background match after startup.
		int themeIndex = new Settings(this).getSceneType();
		loadTheme(themeIndex, this);

	}

	/**
	 * Recycles each base and digit bitmap that is set and not yet recycled, then nulls its slot so
	 * a later pass skips it; theme images go through recycleThemeBitmaps.
	 */
	public void onTerminate() {

		for (int i = 0; i < baseBitmaps.length; i++) {
			if (baseBitmaps[i] != null && !baseBitmaps[i].isRecycled()) {
				baseBitmaps[i].recycle();
				baseBitmaps[i] = null;
				// A collection is requested after each recycled bitmap, so up to one request per
				// filled slot.
				System.gc();
			}
		}
		for (int i = 0; i < extraBitmaps.length; i++) {
			if (extraBitmaps[i] != null && !extraBitmaps[i].isRecycled()) {
				extraBitmaps[i].recycle();
				extraBitmaps[i] = null;
				System.gc();
			}
		}
		recycleThemeBitmaps();
	}

	/**
	 * Shared by onTerminate and loadTheme; the null and isRecycled checks make it do nothing on
	 * empty or already cleared slots, so calling it twice is harmless.
	 */
	private static void recycleThemeBitmaps() {

		for (int i = 0; i < themeBitmaps.length; i++) {
			if (themeBitmaps[i] != null && !themeBitmaps[i].isRecycled()) {
				themeBitmaps[i].recycle();
				themeBitmaps[i] = null;
				System.gc();
			}
		}

	}

	/**
	 * themeIndex 0 to 3 selects the metal, beach, grass or snow set, the same numbering NewGame
	 * uses for backgrounds. Any other index only clears the current theme and leaves every slot
	 * null. ctx supplies the resources; the application passes itself.
	 */
	public static void loadTheme(int themeIndex, Context ctx) {

		// Runs before decoding so the previous theme is freed first; any Bitmap a caller still
		// holds from themeBitmaps is recycled here and must not be drawn again.
		recycleThemeBitmaps();

		switch (themeIndex) {

		// Every case fills slots 0 to 15 in the same order, with the flag_yes image at 10 and the
		// flag_no image at 15, so each slot keeps its role whatever the theme.
		case 0:

			// As in onCreate, a failed decode leaves that slot and all later slots of this theme
			// null.
			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_00);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_01);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_02);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_03);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_04);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_05);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_06);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_07);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_08);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_09);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_10_flag_yes);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_11);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_12);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_13);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_14);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.metal_15_flag_no);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		// Beach set, same slot layout as case 0.
		case 1:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_00);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_01);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_02);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_03);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_04);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_05);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_06);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_07);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_08);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_09);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_10_flag_yes);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_11);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_12);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_13);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_14);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.beach_15_flag_no);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		// Grass set, same slot layout as case 0.
		case 2:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_00);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_01);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_02);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_03);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_04);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_05);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_06);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_07);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_08);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_09);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_10_flag_yes);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_11);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_12);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_13);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_14);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.grass_15_flag_no);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		// Snow set, same slot layout as case 0.
		case 3:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_00);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_01);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_02);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_03);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_04);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_05);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_06);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_07);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_08);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_09);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_10_flag_yes);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_11);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_12);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_13);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_14);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), R.drawable.snow_15_flag_no);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		}

	}
}

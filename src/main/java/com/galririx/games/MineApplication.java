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
	 * Shared bitmap caches, filled in onCreate and loadTheme and read through these static fields.
	 * Slots never loaded stay null: baseBitmaps 7 to 9 and themeBitmaps 16. Readers must allow for
	 * null.
	 */
	public static Bitmap[] baseBitmaps = new Bitmap[17];
	public static Bitmap[] extraBitmaps = new Bitmap[11];
	public static Bitmap[] themeBitmaps = new Bitmap[17];

	/**
	 * One try wraps every decode below. An exception stops the remaining decodes and leaves those
	 * later slots null, but startup still goes on to load the theme.
	 */
	public void onCreate() {

		try {

			baseBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					2130837674);
			baseBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					2130837675);
			baseBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					2130837676);
			baseBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					2130837677);
			baseBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					2130837678);
			baseBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					2130837679);
			baseBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					2130837680);
			// Slots 7, 8 and 9 are skipped, so they stay null.
			baseBitmaps[10] = BitmapFactory.decodeResource(getResources(),
					2130837685);
			baseBitmaps[11] = BitmapFactory.decodeResource(getResources(),
					2130837686);
			baseBitmaps[12] = BitmapFactory.decodeResource(getResources(),
					2130837687);
			baseBitmaps[13] = BitmapFactory.decodeResource(getResources(),
					2130837688);
			baseBitmaps[14] = BitmapFactory.decodeResource(getResources(),
					2130837689);
			baseBitmaps[15] = BitmapFactory.decodeResource(getResources(),
					2130837690);
			baseBitmaps[16] = BitmapFactory.decodeResource(getResources(),
					2130837691);

			extraBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					2130837710);
			extraBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					2130837711);
			extraBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					2130837713);
			extraBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					2130837714);
			extraBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					2130837715);
			extraBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					2130837716);
			extraBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					2130837717);
			extraBitmaps[7] = BitmapFactory.decodeResource(getResources(),
					2130837718);
			extraBitmaps[8] = BitmapFactory.decodeResource(getResources(),
					2130837719);
			extraBitmaps[9] = BitmapFactory.decodeResource(getResources(),
					2130837720);
			// Slot 10 takes an id out of order with slots 0 to 9, so slot order does not follow
			// resource id order.
			extraBitmaps[10] = BitmapFactory.decodeResource(getResources(),
					2130837712);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The theme loads after the fixed sets. The saved scene type picks which theme set is
		// decoded.
		int themeIndex = new Settings(this).getSceneType();
		loadTheme(themeIndex, this);

	}

	/**
	 * Frees every cached bitmap. Each slot is nulled after recycle so later readers see null
	 * instead of a recycled bitmap. The isRecycled check keeps a bitmap from being recycled twice.
	 */
	public void onTerminate() {

		for (int i = 0; i < baseBitmaps.length; i++) {
			if (baseBitmaps[i] != null && !baseBitmaps[i].isRecycled()) {
				baseBitmaps[i].recycle();
				baseBitmaps[i] = null;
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
	 * Empties all 17 theme slots. This runs before a new theme loads so the old set is not held in
	 * memory alongside it.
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
	 * Replaces the theme set for themeIndex 0 to 3. Any other index only recycles, which leaves
	 * every theme slot null. Each case fills slots 0 to 15, so slot 16 is always null afterwards.
	 */
	public static void loadTheme(int themeIndex, Context ctx) {

		recycleThemeBitmaps();

		switch (themeIndex) {

		case 0:

			// A failed decode ends this case early. Slots after it stay null because the old set
			// was already recycled.
			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837628);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837629);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837630);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837631);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837632);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837633);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837634);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837635);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837636);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837637);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837638);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837639);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837640);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837641);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837642);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837643);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		case 1:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837504);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837505);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837506);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837507);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837508);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837509);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837510);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837511);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837512);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837513);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837514);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837515);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837516);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837517);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837518);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837519);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		case 2:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837586);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837587);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837588);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837589);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837590);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837591);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837592);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837593);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837594);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837595);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837596);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837597);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837598);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837599);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837600);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837601);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		case 3:

			try {

				themeBitmaps[0] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837692);
				themeBitmaps[1] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837693);
				themeBitmaps[2] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837694);
				themeBitmaps[3] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837695);
				themeBitmaps[4] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837696);
				themeBitmaps[5] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837697);
				themeBitmaps[6] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837698);
				themeBitmaps[7] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837699);
				themeBitmaps[8] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837700);
				themeBitmaps[9] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837701);
				themeBitmaps[10] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837702);
				themeBitmaps[11] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837703);
				themeBitmaps[12] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837704);
				themeBitmaps[13] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837705);
				themeBitmaps[14] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837706);
				themeBitmaps[15] = BitmapFactory.decodeResource(
						ctx.getResources(), 2130837707);
			} catch (Exception e) {

				e.printStackTrace();

			}
			break;

		}

	}
}

package com.galririx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMenuTest {
	@Test
	public void startShowsTheMainMenuAndHidesTheLevelMenu() {
		MMenu menu = Robolectric.buildActivity(MMenu.class).setup().get();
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
}

// Stand-in for the game-centre screens: it shows the name of the screen asked for ("classname")
// and marks the game centre as opened.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;

public class GameCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView screen = new TextView(this);
		screen.setText(getIntent().getStringExtra("classname"));
		setContentView(screen);
		GameCenterPrefences.setIsFirstOpen(false);
	}
}

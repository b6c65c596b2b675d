// Stand-in for the game centre's analytics: it records nothing and sends nothing.
package com.doodlemobile.gamecenter;

import android.content.Context;

public class DoodleMobileAnaylise {
	public static void onCreate(Context context) {
	}

	public static void onStop(Context context) {
	}
}

// Stand-in for the game centre's session tracking: it records nothing and sends nothing.
package com.doodlemobile.gamecenter;

import android.content.Context;

public class DoodleMobile {
	public static void onStartSession(Context context, String appId) {
	}

	public static void onEndSession(Context context) {
	}
}

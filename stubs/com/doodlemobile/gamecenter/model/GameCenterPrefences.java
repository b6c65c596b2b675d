// Stand-in for the game centre's preferences: only whether the game centre has been opened yet.
package com.doodlemobile.gamecenter.model;

public class GameCenterPrefences {
	private static boolean isFirstOpen = true;

	public static boolean getIsFirstOpen() {
		return isFirstOpen;
	}

	public static void setIsFirstOpen(boolean firstOpen) {
		isFirstOpen = firstOpen;
	}
}

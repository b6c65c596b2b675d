package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * The game-centre library's settings for the app that bundles it: one per process.
 */
public class DoodleMobileSettings {
	private static DoodleMobileSettings instance;

	/** The package whose resources the library looks up by name. */
	public String mPackageName;

	private DoodleMobileSettings(Context context) {
		mPackageName = context.getPackageName();
	}

	public static synchronized DoodleMobileSettings getInstance(Context context) {
		if (instance == null) {
			instance = new DoodleMobileSettings(context);
		}
		return instance;
	}
}

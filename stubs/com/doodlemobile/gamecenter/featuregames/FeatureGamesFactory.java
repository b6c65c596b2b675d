// Stand-in for the feature-games ad feed: the game list starts empty and callers add package names.
package com.doodlemobile.gamecenter.featuregames;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class FeatureGamesFactory {
	private static final ArrayList<String> mGameList = new ArrayList<String>();

	public static ArrayList<String> getmGameList() {
		return mGameList;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

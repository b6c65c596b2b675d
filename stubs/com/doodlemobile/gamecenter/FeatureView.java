// Stand-in for the feature-games ad view: it shows the first game of the feed's list by name.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.doodlemobile.gamecenter.featuregames.FeatureGamesFactory;

public class FeatureView extends TextView {
	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshTime(int seconds) {
		setText(getFeatureGame());
	}

	public String getFeatureGame() {
		return FeatureGamesFactory.getmGameList().isEmpty() ? null
				: FeatureGamesFactory.getmGameList().get(0);
	}
}

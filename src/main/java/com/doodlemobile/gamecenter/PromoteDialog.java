/*
 * A dialog without a title bar shows a featured game in a view that is looked up by resource name,
 * and wires its OK and cancel buttons to listeners that are given this dialog. Showing the dialog
 * and focus changes both run the same check. The dialog closes at once if there is no network, if
 * the factory's game list is empty, or if the view holds no game. onCreate must run before those
 * checks, because they read the view it sets.
 */
package com.doodlemobile.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.doodlemobile.gamecenter.featuregames.FeatureGamesFactory;

public class PromoteDialog extends Dialog{
	FeatureView featureView = null;
	Context context = null;

	public PromoteDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(ResourceFileManager.getResourceId(DoodleMobileSettings.getInstance(getContext()).mPackageName,"layout", "dm_promote_dialog"));
		
		featureView = (FeatureView) findViewById(ResourceFileManager.getResourceId(DoodleMobileSettings.getInstance(getContext()).mPackageName,"id", "featureview"));
		featureView.setRefreshTime(60);
		FeatureGamesFactory.isNetworkAvailable(context);
		
		findViewById(ResourceFileManager.getResourceId(DoodleMobileSettings.getInstance(getContext()).mPackageName,"id", "dm_dialog_ok")).setOnClickListener(new OkClickListener(this));
		findViewById(ResourceFileManager.getResourceId(DoodleMobileSettings.getInstance(getContext()).mPackageName,"id", "dm_dialog_cancel")).setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isShowing keeps focus changes from calling dismiss again on a dialog that is already
		// closed.
		if (isShowing() && (!FeatureGamesFactory.isNetworkAvailable(getContext()) || FeatureGamesFactory.getmGameList().size() == 0 || featureView.getFeatureGame() == null)) {
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		// super.show runs onCreate on the first show, so featureView is assigned before this check
		// reads it.
		if ((!FeatureGamesFactory.isNetworkAvailable(getContext()) || FeatureGamesFactory.getmGameList().size() == 0 || featureView.getFeatureGame() == null)) {
			dismiss();
		}
	}
	

}

package com.doodlemobile.gamecenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * PromoteDialog's OK: opens the feature game's store page for download, then closes the dialog.
 */
class OkClickListener implements View.OnClickListener {
	private PromoteDialog dialog;

	OkClickListener(PromoteDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String game = dialog.featureView.getFeatureGame();
		if (game != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.context.startActivity(intent);
		}
		dialog.dismiss();
	}
}
